/*
 * Adapts the platform predictive-back callback to a BackCallbackRunnable, wrapping each BackEvent
 * in a new BackGestureEvent. Start, progress and cancel are passed on only while host.callback is
 * non-null. Invoke is always passed on.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackAnimationCallbackAdapter implements OnBackAnimationCallback {
   public final BackHost host;
   public final BackCallbackRunnable callback;

   public BackAnimationCallbackAdapter(BackHost host, BackCallbackRunnable callback) {
      this.host = host;
      this.callback = callback;
   }

   public final void onBackCancelled() {
      if (this.host.callback != null) {
         this.callback.cancel();
      }
   }

   public final void onBackInvoked() {
      this.callback.invoke();
   }

   public final void onBackProgressed(BackEvent backEvent) {
      if (this.host.callback != null) {
         BackGestureEvent gestureEvent = new BackGestureEvent(backEvent);
         this.callback.progress(gestureEvent);
      }
   }

   public final void onBackStarted(BackEvent backEvent) {
      if (this.host.callback != null) {
         BackGestureEvent gestureEvent = new BackGestureEvent(backEvent);
         this.callback.start(gestureEvent);
      }
   }
}
