/*
 * Scheduler task that wraps a plain Runnable and runs it when executed. The blocking flag and time
 * given to the constructor go to the base class, and toString reads them back.
 */
package unnamed;

public final class RunnableTask extends SchedulerTask {
    public final Runnable task;

    public RunnableTask(Runnable r, long j, boolean z) {
        super(z, j);
        this.task = r;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        // The debug form is Task[SimpleName@hexAddress, submissionTime, Blocking|Non-blocking],
        // for example Task[Foo@1a2b, 1200, Non-blocking].
        String simpleName = this.task.getClass().getSimpleName();
        String hexAddress = CoroutineBase.hexAddress(this.task);
        long j = this.submissionTime;
        String str = this.blocking ? "Blocking" : "Non-blocking";
        StringBuilder builder = new StringBuilder("Task[");
        builder.append(simpleName);
        builder.append('@');
        builder.append(hexAddress);
        builder.append(", ");
        builder.append(j);
        builder.append(", ");
        builder.append(str);
        builder.append(']');
        return builder.toString();
    }
}
