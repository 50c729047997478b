/*
 * Reads one int field from a search result object as a ToIntFunction; the kind byte given to the
 * constructor fixes which field every call returns.
 */
package unnamed;

import java.util.function.ToIntFunction;
import com.altevo.navigator.search.RealtimeNearestResult;

/**
 * Kinds 0 and 1 read RealtimeNearestResult, and other kinds read SearchResultItem. Any other object type throws
 * ClassCastException.
 */
public final class IntFieldGetter implements ToIntFunction {
    public final byte kind;

    public IntFieldGetter(byte b) {
        this.kind = b;
    }

    @Override
    public final int applyAsInt(Object obj) {
        // 0 returns sourceType, 1 sortOrder, 2 primaryKey and any other kind secondaryKey.
        switch (this.kind) {
            case 0:
                return ((RealtimeNearestResult) obj).sourceType;
            case 1:
                return ((RealtimeNearestResult) obj).sortOrder;
            case 2:
                return ((SearchResultItem) obj).primaryKey;
            default:
                return ((SearchResultItem) obj).secondaryKey;
        }
    }
}
