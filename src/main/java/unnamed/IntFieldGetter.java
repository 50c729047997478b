package unnamed;

import java.util.function.ToIntFunction;

/**
 * Kinds 0 and 1 read PoiItem, and other kinds read SearchResultItem. Any other object type throws
 * ClassCastException.
 */
public final class IntFieldGetter implements ToIntFunction {
    public final byte kind;

    public IntFieldGetter(byte b) {
        this.kind = b;
    }

    @Override
    public final int applyAsInt(Object obj) {
        switch (this.kind) {
            case 0:
                return ((PoiItem) obj).primaryKey;
            case 1:
                return ((PoiItem) obj).secondaryKey;
            case 2:
                return ((SearchResultItem) obj).primaryKey;
            default:
                return ((SearchResultItem) obj).secondaryKey;
        }
    }
}
