/*
 * Key contract that requires equals, hashCode and a digest update for building disk cache keys,
 * with CHARSET set to UTF-8.
 */
package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface CacheKey {
  Charset CHARSET = Charset.forName("UTF-8");

  @Override
  boolean equals(Object other);

  @Override
  int hashCode();

  void updateDiskCacheKey(MessageDigest digest);
}
