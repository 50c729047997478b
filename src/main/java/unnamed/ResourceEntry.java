/*
 * Mutable record of a named resource; only data is final, and timestamp and size start at -1 while
 * the other strings stay null.
 */
package unnamed;

public class ResourceEntry {
    public int flags;
    public long timestamp;
    public long size;
    public String name;
    public String url;
    public String etag;
    public String label;
    public String mimeType;
    public final Object data;

    public ResourceEntry(String name, int flags, Object data) {
        this.flags = flags;
        this.data = data;
        this.name = name;
        this.timestamp = -1L;
        this.size = -1L;
    }
}
