/*
 * Suspending collection of the flow's values into a collector.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Flow
{
	public abstract Object collect(Collector collector, Continuation continuation);
}
