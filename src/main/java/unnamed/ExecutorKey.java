/*
 * Pairs a Key with an Executor, with equality and hash code taken from the Key alone.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorKey {
    public final Key key;
    public final Executor executor;

    public ExecutorKey(Key key, Executor executor) {
        this.key = key;
        this.executor = executor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ExecutorKey)) {
            return false;
        }
        ExecutorKey other = (ExecutorKey) obj;
        // Keys are compared by reference, so two instances holding the same Key but different
        // executors are equal.
        return this.key == other.key;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
