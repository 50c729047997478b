/*
 * Reads ints and shorts from a binary source and skips bytes; every call may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface BinaryReader {
    int readInt() throws IOException;
    short readShort() throws IOException;
    long skip(long n) throws IOException;
}
