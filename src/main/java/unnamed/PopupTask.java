package unnamed;

/**
 * A task shown in a popup; ActionRunnable2 kind 16 tells its owner on the UI thread that it is
 * done.
 */
public final class PopupTask {
    public interface Owner {
        void onTaskDone(PopupTask task);
    }

    public final Owner owner;

    public PopupTask(Owner owner) {
        this.owner = owner;
    }
}
