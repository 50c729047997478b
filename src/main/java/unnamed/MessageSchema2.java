/*
 * Operations a schema offers on messages: equality, hashing and size of keys, initialization
 * checks, freezing, merging, parsing from a reader with a registry, and writing to a writer.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema2 {
    boolean equalsBetween(MessageKey messageKey, MessageKey otherKey);
    int hashOf(MessageKey messageKey);
    boolean isInitialized(Object message);
    void makeImmutable(Object message);
    void merge(Object message, Object other);
    void mergeFrom(Object message, MessageReader messageReader, EmptyRegistryHolder extensionRegistryLite) throws IOException;
    MessageKey newKey();
    int sizeOf(MessageKey messageKey);
    void writeTo(Object message, MultiTypeHandler writer) throws IOException;
}
