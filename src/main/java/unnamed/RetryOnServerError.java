/*
 * A RetryHandler that never handles exceptions itself; for error codes 3, 4 or 5 it asks the
 * TaskSource to retry the failed task and reports true.
 */
package unnamed;

public final class RetryOnServerError implements RetryHandler {
   public final TaskSource sink;

   public RetryOnServerError(TaskSource sink) {
      this.sink = sink;
   }

   public final boolean handleException(Exception e) {
      return false;
   }

   public final boolean shouldRetry(ErrorInfo info) {
      int code = info.code;
      // Any other code, such as 2 or 6, returns false without touching the sink.
      if(code == 3 || code == 4 || code == 5) {
         this.sink.retry(info.task);
         return true;
      } else {
         return false;
      }
   }
}
