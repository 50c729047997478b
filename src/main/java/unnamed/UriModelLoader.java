/*
 * Loads Uris with the file, android.resource or content scheme. Each load is keyed by the Uri and
 * fetched through the fetcher the wrapped uriLoader creates.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriModelLoader implements DataLoader {
   public UriModelLoader(StateListener3 uriLoader) {
      this.uriLoader = uriLoader;
   }

   @Override
   public final boolean handles(Object model) {
      Uri uri = (Uri)model;
      // The scheme must match exactly; a Uri with no scheme gives null, which the set does not
      // contain, so it is not handled.
      return SUPPORTED_SCHEMES.contains(uri.getScheme());
   }

   @Override
   public final LoadData buildLoadData(Object model, int width, int height, Options options) {
      Uri uri = (Uri)model;
      ObjectKey key = new ObjectKey(uri);
      return new LoadData(key, this.uriLoader.createFetcher(uri));
   }

   public final StateListener3 uriLoader;
   public static final Set SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet(Arrays.asList("file", "android.resource", "content")));
}
