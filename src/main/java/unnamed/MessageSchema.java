package unnamed;

import java.io.IOException;

/**
 * Operations for one message type. They take plain Object messages, so the same interface serves
 * every message class.
 */
public interface MessageSchema {
    void mergeInto(Object targetMutable, Object sourceMutable);

    int getSerializedSize(MessageLite2 message);
    boolean isInitialized(Object message);
    void writeTo(Object message, RoleDelegate writer) throws IOException;
    /**
     * There are two mergeFrom overloads: this one parses a byte range, the other reads through a
     * MessageReader.
     */
    void mergeFrom(Object message, byte[] data, int start, int limit, RecordHolder extensionRegistry)
            throws NavigationIOException;
    /**
     * Makes this message and all of its substructures immutable.
     *
     * @param message The message being made immutable.
     */
    void makeImmutable(Object message);

    Object newInstance();
    boolean equals(Object a, Object b);
    int computeHashCode(Object object);
    void mergeFrom(Object message, MessageReader reader, InstanceHolder extensionRegistry) throws IOException;
    
}
