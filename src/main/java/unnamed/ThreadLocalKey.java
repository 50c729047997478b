/*
 * Coroutine context key that stands for one ThreadLocal. Keys compare equal and hash alike when
 * they wrap equal ThreadLocal objects, so keys built separately for the same ThreadLocal match
 * each other.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ThreadLocalKey implements CoroutineContext.Key {
    public final ThreadLocal threadLocal;

    public ThreadLocalKey(ThreadLocal threadLocal) {
        super();
        this.threadLocal = threadLocal;
    }

    @Override
    public final boolean equals(Object other) {
        if(this != other) {
            if(other instanceof ThreadLocalKey && this.threadLocal.equals(((ThreadLocalKey)other).threadLocal)) {
                return true;
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.threadLocal.hashCode();
    }

    @Override
    public final String toString() {
        return "ThreadLocalKey(threadLocal=" + this.threadLocal + ")";
    }
}
