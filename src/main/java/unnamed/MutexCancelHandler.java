/*
 * Serves as a three-argument coroutine cancellation callback that always returns Unit, with the
 * mode choosing what happens to the target. Mode 0 passes the cause throwable to a
 * ThrowableCallback, mode 1 calls d() on a semaphore, and any other mode clears a mutex field and
 * then calls a(null). Arguments are cast in the order cause, value, context, so callers must pass
 * them in that order.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.sync.MutexImpl;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

public final class MutexCancelHandler implements Function3 {
   public final Object target;
   public final int mode;

   /**
    * The owner argument is not stored. Mode is fixed at 2, so only the default mutex branch can
    * run for objects built this way.
    */
   public MutexCancelHandler(MutexImpl mutex, MutexImpl.CancellableContinuationWithOwner owner) {
      this.mode = 2;
      this.target = mutex;
   }

   public MutexCancelHandler(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final Object invoke(Object cause, Object value, Object context) {
      switch(this.mode) {
      case 0:
         ThrowableCallback callback = (ThrowableCallback)this.target;
         Throwable error = (Throwable)cause;
         CoroutineContext errorContext = (CoroutineContext)context;
         int continuationValue = CancellableContinuationImpl.y;
         callback.invoke(error);
         break;
      case 1:
         SemaphoreAndMutexImpl semaphore = (SemaphoreAndMutexImpl)this.target;
         Throwable semaphoreError = (Throwable)cause;
         Unit semaphoreValue = (Unit)value;
         CoroutineContext semaphoreContext = (CoroutineContext)context;
         AtomicLongFieldUpdater indexUpdater = SemaphoreAndMutexImpl.s;
         semaphore.d();
         break;
      default:
         MutexImpl mutex = (MutexImpl)this.target;
         Throwable mutexError = (Throwable)cause;
         Unit mutexValue = (Unit)value;
         CoroutineContext mutexContext = (CoroutineContext)context;
         // The static updater sets the field to null on this mutex before a(null) is called.
         MutexImpl.y.set(mutex, null);
         mutex.a(null);
      }

      return Unit.INSTANCE;
   }
}
