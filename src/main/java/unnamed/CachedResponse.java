package unnamed;

import java.util.List;

/**
 * A stored answer to a request: its body, headers and the validators (ETag, Last-Modified) that let the server answer
 * "not modified".
 */
public final class CachedResponse {
    public byte[] data;
    public String etag;
    public long lastModified;
    public List headers;
}
