package unnamed;

import java.io.IOException;

public interface MessageSchema2 {
    boolean equalsBetween(MessageKey messageKey, MessageKey messageKey2);
    int hashOf(MessageKey messageKey);
    boolean isInitialized(Object obj);
    void makeImmutable(Object obj);
    void merge(Object obj, Object obj2);
    void mergeFrom(Object obj, MessageReader messageReader, EmptyRegistryHolder extensionRegistryLite) throws IOException;
    MessageKey newKey();
    int sizeOf(MessageKey messageKey);
    void writeTo(Object obj, MultiTypeHandler writer) throws IOException;
}
