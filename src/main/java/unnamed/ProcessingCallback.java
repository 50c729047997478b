/*
 * Callback for setting up a screen session. A failure is passed to the session state. On success,
 * it stores the screen, builds a reference cleaner, marks the state ready, and flushes any queued
 * work.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class ProcessingCallback extends Preconditions2 {
    public final ScreenSession owner;

    public ProcessingCallback(ScreenSession owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Throwable error) {
        this.owner.state.fail(error);
    }

    @Override
    public final void onReady(ActiveScreen screen) {
        this.owner.screen = screen;
        ScreenSession session = this.owner;
        SessionState state = session.state;
        // On API 34 and above the cleaner gets the object from Api34Support, otherwise the default
        // from LogUtils.
        ReferenceCleaner cleaner = new ReferenceCleaner(session.screen, state.options, state.listener, Build.VERSION.SDK_INT >= 34 ? Api34Support.create() : LogUtils.createDefault());
        session.cleaner = cleaner;
        SessionState current = session.state;
        ArrayList list = new ArrayList<>();
        ((ReadWriteLock) current.lock).writeLock().lock();
        try {
            current.status = 1;
            list.addAll(current.pending);
            current.pending.clear();
        } finally {
            ((ReadWriteLock) current.lock).writeLock().unlock();
        }
        current.handler.post(new PendingDispatch(list, current.status, null));
    }
}
