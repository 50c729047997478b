/*
 * Adapts three kinds of cancellation target to one error callback, chosen by kind. Kind 0 cancels
 * a scheduled future, kind 1 passes the cause to a user-supplied function, and any other value
 * disposes a handle. toString follows the same switch, so each kind describes itself together with
 * its target.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

import kotlin.jvm.functions.Function1;

public final class CancelHandlerImpl implements ErrorCallback {
   public final byte kind;
   public final Object target;

   public CancelHandlerImpl(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onError(Throwable cause) {
      switch (this.kind) {
         case 0:
         ((ScheduledFuture)this.target).cancel(false);
         break;
         case 1:
         ((Function1)this.target).invoke(cause);
         break;
         default:
         ((DisposableHandle)this.target).dispose();
      }

   }

   @Override
   public final String toString() {
      switch (this.kind) {
         case 0:
         return "CancelFutureOnCancel[" + (ScheduledFuture)this.target + "]";
         case 1:
         return "CancelHandler.UserSupplied[" + ((Function1)this.target).getClass().getSimpleName() + "@" + DebugUtils.getHexAddress(this) + "]";
         default:
         return "DisposeOnCancel[" + (DisposableHandle)this.target + "]";
      }
   }
}
