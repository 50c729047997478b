package unnamed;

/**
 * A protobuf lite message as the schemas and writers handle it (sizes and bytes come from its
 * MessageSchema).
 */
public interface MessageLite2 {
}
