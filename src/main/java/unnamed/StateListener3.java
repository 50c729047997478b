package unnamed;

import android.net.Uri;

/** Makes the fetcher that opens the data behind a Uri. */
public interface StateListener3 {
    Object createFetcher(Uri uri);
}
