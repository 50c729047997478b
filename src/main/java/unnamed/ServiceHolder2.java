/*
 * Pairs a Database with a new LocalCache built with the byte 3, so each holder gets its own cache.
 */
package unnamed;

public final class ServiceHolder2 {
    public final LocalCache cache;

    public final Database source;

    public ServiceHolder2(Database source) {
        this.source = source;
        cache = new LocalCache((byte) 3);
    }
}
