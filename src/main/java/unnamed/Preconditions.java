package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reading the answers of the server.
 */
public final class Preconditions {
    /**
     * A 304 answer: the body is the stored one of the request, if any.
     */
    public static ErrorInfo2 notModified(QueuedRequest request, List headers) {
        CachedResponse cached = request.getCacheEntry();
        return new ErrorInfo2(304, cached == null ? null : cached.data, true, headers);
    }

    /**
     * Reads the whole body, with a copy buffer taken from the pool.
     */
    public static byte[] readBody(InputStream in, int contentLength, BytePool pool) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 256);
        byte[] buffer = pool.getBuf(1024);
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                NetLog.warn("Error occurred when closing InputStream", new Object[0]);
            }
            pool.returnBuf(buffer);
        }
    }
}
