/*
 * Wraps one immutable long; all instances share one NativeSharedCounter created at class load.
 */
package unnamed;

import androidx.datastore.core.NativeSharedCounter;

public final class SharedCounterHolder {
    public static final NativeSharedCounter SHARED_COUNTER = new NativeSharedCounter();
    public final long value;

    public SharedCounterHolder(long value) {
        this.value = value;
    }
}
