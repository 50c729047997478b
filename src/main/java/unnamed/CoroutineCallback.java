/*
 * Adapts three-argument callbacks that receive a Throwable, a value and a CoroutineContext to one
 * of three cleanup actions chosen by mode: passing the cause to a dispatcher, clearing and
 * unlocking a mutex, or releasing a semaphore. Every path returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

public final class CoroutineCallback implements Function3 {

	public final byte mode;
	public final Object target;


	public CoroutineCallback(Object target, byte mode) {
		this.mode = mode;
		this.target = target;
	}


	// the continuation is not kept, only the mutex is needed
	public CoroutineCallback(Mutex mutex, MutexContinuation continuation) {
		this.mode = 1;
		this.target = mutex;
	}


	@Override
	public final Object invoke(Object first, Object second, Object third) {
		byte mode = this.mode;
		Unit result = Unit.INSTANCE;
		Object target = this.target;
		switch (mode) {
			case 0: {
				LambdaDispatcher node = (LambdaDispatcher) target;
				// The casts run even on arguments that are not used afterwards, so an argument of
				// the wrong type fails with ClassCastException.
				Throwable cause = (Throwable) first;
				CoroutineContext context = (CoroutineContext) third;
				node.invoke(cause);
				return result;
			}
			case 1: {
				Mutex mutex = (Mutex) target;
				Throwable throwable = (Throwable) first;
				Unit unit = (Unit) second;
				CoroutineContext context = (CoroutineContext) third;
				// The recorded owner is cleared before unlock is called with a null owner.
				Mutex.ownerUpdater.set(mutex, null);
				mutex.unlock(null);
				return result;
			}
			default: {
				Semaphore handle = (Semaphore) target;
				Throwable throwable = (Throwable) first;
				Unit unit = (Unit) second;
				CoroutineContext context = (CoroutineContext) third;
				handle.release();
				return result;
			}
		}
	}

}
