/*
 * Record type that passes its strings, UUID and payload unchanged to RecordBase.
 */
package unnamed;

import java.util.UUID;

public final class IdentifiedRecord extends RecordBase {
    public static final TypedFactory LOGGER = new TypedFactory((byte) 4);

    public IdentifiedRecord(String str, UUID uuid, String str2, RecordPayload payload) {
        super(str, uuid, str2, payload);
    }
}
