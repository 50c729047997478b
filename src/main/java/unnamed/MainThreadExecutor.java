/*
 * An enum singleton Executor that posts every runnable to a Handler on the main looper, so tasks
 * run later on the main thread in posting order, even when execute is called from that thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
   INSTANCE;

   public static final Handler handler = new Handler(Looper.getMainLooper());

   public final void execute(Runnable runnable) {
      handler.post(runnable);
   }
}
