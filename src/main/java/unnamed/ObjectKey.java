/*
 * Cache key that wraps a non-null object. Equality and hash delegate to that object, and the disk
 * cache key is the bytes of its toString in the shared charset.
 */
package unnamed;

import java.security.MessageDigest;

public final class ObjectKey implements CacheKey {
    public final Object object;

    public ObjectKey(Object obj) {
        super();
        Preconditions2.checkNotNull(obj, "Argument must not be null");
        this.object = obj;
    }

    @Override
    public final boolean equals(Object object) {
        return object instanceof ObjectKey ? this.object.equals(((ObjectKey)object).object)
                : false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + "}";
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        // The digest depends on toString, not on equals, so the wrapped type's toString must give
        // the same text for equal objects.
        digest.update(this.object.toString().getBytes(CacheKey.CHARSET));
    }
}
