/*
 * Stage listener that ignores every callback except onDone, where it runs the stored runnable;
 * each onDone call runs the runnable again.
 */
package unnamed;

public final class RunnableLifecycleObserver implements StageListener {

    public final Runnable runnable;

    public RunnableLifecycleObserver(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onStarted(StageSource owner) {
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onDone(StageSource owner) {
        runnable.run();
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onResumed(StageSource owner) {
    }
}
