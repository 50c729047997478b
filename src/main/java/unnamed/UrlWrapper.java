package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

/**
 * An image address as a loader model (Glide's GlideUrl); the address string is also its cache key.
 */
public final class UrlWrapper implements CacheKey {
    public final String url;

    public UrlWrapper(String url) {
        this.url = url;
    }

    public URL toURL() throws MalformedURLException {
        return new URL(url);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof UrlWrapper && url.equals(((UrlWrapper) other).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        digest.update(url.getBytes(CacheKey.CHARSET));
    }

    @Override
    public String toString() {
        return url;
    }
}
