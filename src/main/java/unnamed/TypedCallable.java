package unnamed;

import java.util.concurrent.Callable;

/**
 * A Callable that wraps one of the two values of its source in a new ResultCallable, chosen by type.
 */
public final class TypedCallable implements Callable {

	public final byte type;
	public final ResultSource subscriber;

	public TypedCallable(ResultSource subscriber, byte type) {

		this.type = type;
		this.subscriber = subscriber;
	}

	@Override
	public final Object call() {

		byte type = this.type;
		ResultSource subscriber = this.subscriber;
		// Type 0 wraps primary and every other type wraps secondary; each call creates a new
		// ResultCallable.
		switch (type) {
			case 0:
				return new ResultCallable(subscriber.primary);
			default:
				return new ResultCallable(subscriber.secondary);
		}
	}
}
