/*
 * Turns one value read from a DataSource into a mutable atomic holder, and the kind byte given at
 * construction picks whether an int or a boolean is read.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicTypeAdapter extends ResultConverter {
    public final byte kind;

    public AtomicTypeAdapter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object extractValue(final DataSource dataSource) {
        switch (this.kind) {
            case 0: {
                try {
                    // Kind 0 wraps readInt in an AtomicInteger and rethrows a
                    // NumberFormatException wrapped in ParseFailure. Every other kind value falls
                    // to the boolean branch.
                    return new AtomicInteger(dataSource.readInt());
                } catch (NumberFormatException e) {
                    throw new ParseFailure(e, (byte) 3);
                }
            }
            default: {
                return new AtomicBoolean(dataSource.readBoolean());
            }
        }
    }
}
