/*
 * Forwards a task batch's begin and finish events to the batch's listener, at most one begin and
 * one finish per run. The begin event is passed on only for the first call after a reset, guarded
 * by started. Finish calls are counted in endCount until the count matches the number of tasks in
 * owner. On that match the listener hears the finish, both counters reset for the next run, and
 * the owner's running flag is cleared.
 */
package unnamed;

public final class BatchCallback extends TypeUtil {
  public boolean started;
  public int endCount;
  public final TaskBatch owner;

  public BatchCallback(TaskBatch batch) {
    this.owner = batch;
    this.started = false;
    this.endCount = 0;
  }

  @Override // unnamed.TypeUtil
  public final void onBegin() {
    // Later begin calls in the same run are dropped until onFinish resets started.
    if (!this.started) {
      this.started = true;
      if (this.owner.listener != null) {
        this.owner.listener.onBegin();
      }
    }
  }

  // Reports the end once every task of the batch has finished
  @Override // unnamed.TypeUtil
  public final void onFinish() {
    int i = this.endCount + 1;
    this.endCount = i;
    TaskBatch batch = this.owner;
    // The count must equal the size read at this call exactly; with three tasks, the third finish
    // matches 3 and ends the run, while an empty task list never matches.
    if (i == batch.tasks.size()) {
      if (this.owner.listener != null) {
        this.owner.listener.onFinish();
      }
      // Resetting here lets the same callback serve the next run of the batch.
      this.endCount = 0;
      this.started = false;
      this.owner.running = false;
    }
  }
}
