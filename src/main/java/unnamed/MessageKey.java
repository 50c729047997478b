package unnamed;

/**
 * A map entry key as the protobuf schema sees it: compared, hashed and sized by the schema.
 */
public interface MessageKey {
}
