package unnamed;

import android.database.Cursor;
import android.net.Uri;

/**
 * Queries the media store for the thumbnail of an image.
 */
public interface CursorQuery {
    Cursor queryThumbnail(Uri uri);
}
