package unnamed;

/**
 * Describes message classes for the schema of the protobuf runtime, for the classes it supports.
 */
public interface MessageInfoFactory2 {
    boolean isSupported(Class messageType);

    MessageInfo3 createMessageInfo(Class messageType);
}
