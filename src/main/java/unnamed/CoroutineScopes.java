/*
 * Builds a scope from a context, adding a new Job only when the context has none, so the scope
 * always carries a Job.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineScopes {
    public static final ContextCoroutineScope createScope(CoroutineContext coroutineContext) {
        return new ContextCoroutineScope(coroutineContext.get(JobKey.KEY) != null ? coroutineContext : coroutineContext.plus(Jobs.create()));
    }
}
