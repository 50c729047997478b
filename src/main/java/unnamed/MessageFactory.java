package unnamed;

/**
 * Describes message classes for the schema of the protobuf runtime, for the classes it supports.
 */
public interface MessageFactory {
    boolean isMessageTypeSupported(Class messageType);

    Object messageInfoFor(Class messageType);
}
