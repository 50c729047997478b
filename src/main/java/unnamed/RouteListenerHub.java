package unnamed;

import java.util.Vector;

/**
 * Animator timer of the map screen: one "MF Animator Timer" thread (WorkerThread2) flips a blink
 * state every intervalMs and tells every registered BooleanListener (status dots, scout views).
 * The thread starts with the first getInstance() and runs until its worker is stopped.
 */
public final class RouteListenerHub {
    public static RouteListenerHub instance;

    public final Object lock = new Object();
    public final Vector<BooleanListener> listeners = new Vector<>();
    public int intervalMs = 500;
    public WorkerThread2 worker;

    public static synchronized RouteListenerHub getInstance() {
        if (instance == null) {
            instance = new RouteListenerHub();
            instance.worker = new WorkerThread2(instance);
            instance.worker.setDaemon(true);
            instance.worker.start();
        }
        return instance;
    }

    public void addListener(BooleanListener listener) {
        synchronized (lock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}
