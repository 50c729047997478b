package unnamed;

/**
 * A protocol message whose size and bytes its schema computes.
 */
public interface MessageLite2 {

    // The size of this message as the given schema encodes it.
    default int getSerializedSize(MessageSchema schema) {
        return schema.getSerializedSize(this);
    }
}
