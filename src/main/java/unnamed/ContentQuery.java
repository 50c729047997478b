package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/** A query of a content provider that answers rows of key and value (DispatchAdapter2.loadQueryMap reads them). */
public final class ContentQuery {
    public static final String[] projection = {"key", "value"};
    public final ContentResolver resolver;
    public final Uri uri;

    public ContentQuery(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }
}
