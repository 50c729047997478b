/*
 * Receives window layout updates, maps each through WindowLayoutMapper.translate for the activity,
 * stores the result in lastLayout and pushes it to every registered listener. The lock serialises
 * updates with registration, so a listener receives the stored layout when it is added and each
 * later update.
 */
package unnamed;

import android.app.Activity;

import androidx.window.extensions.layout.WindowLayoutInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

public final class WindowLayoutAdapter implements Consumer {
    public final Activity activity;
    public final ReentrantLock lock;
    public final LinkedHashSet listeners;
    public WindowLayoutInfo2 lastLayout;

    public WindowLayoutAdapter(Activity activity) {
        this.activity = activity;
        this.lock = new ReentrantLock();
        this.listeners = new LinkedHashSet();
    }

    /**
     * Adding the same listener twice replays the stored layout again, but the set keeps only one
     * entry.
     */
    public final void addListener(LayoutListener layoutListener) {
        ReentrantLock lock2 = this.lock;
        lock2.lock();
        try {
            WindowLayoutInfo2 lastLayout2 = this.lastLayout;
            if (lastLayout2 != null) {
                layoutListener.accept(lastLayout2);
            }
            this.listeners.add(layoutListener);
        } finally {
            lock2.unlock();
        }
    }

    @Override
    public final void accept(Object obj) {
        WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) obj;
        windowLayoutInfo.getClass();
        ReentrantLock lock2 = this.lock;
        lock2.lock();
        try {
            this.lastLayout = WindowLayoutMapper.translate(this.activity, windowLayoutInfo);
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((LayoutConsumer) it.next()).accept(this.lastLayout);
            }
        } finally {
            lock2.unlock();
        }
    }
}
