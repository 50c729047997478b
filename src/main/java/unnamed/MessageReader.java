package unnamed;

/**
 * The source a protobuf schema merges a message from.
 */
public interface MessageReader {
}
