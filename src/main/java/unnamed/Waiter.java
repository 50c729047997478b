package unnamed;

public final class Waiter {
    /**
     * Built without a thread, so its owner stays null.
     */
    public static final Waiter SENTINEL = new Waiter(0);
    public volatile Thread owner;
    public volatile Waiter next;

    // creates an entry without registering a thread
    public Waiter(int test) {
    }

    public Waiter() {
        Completer.helper.setThread(this, Thread.currentThread());
    }
}
