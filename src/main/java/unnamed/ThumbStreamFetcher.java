package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the media store's thumbnail of an image (Glide's ThumbFetcher): the thumbnail's file path
 * comes from the query, the file is read through the resolver.
 */
public final class ThumbStreamFetcher implements StreamFetcher {
    public final Uri uri;
    public final CursorQuery query;
    public final ContentResolver resolver;
    public InputStream stream;

    public ThumbStreamFetcher(Uri uri, CursorQuery query, ContentResolver resolver) {
        this.uri = uri;
        this.query = query;
        this.resolver = resolver;
    }

    @Override
    public Object loadData() throws IOException {
        String path = null;
        Cursor cursor = query.queryThumbnail(uri);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) path = cursor.getString(0);
            } finally {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            throw new FileNotFoundException("No thumbnail for " + uri);
        }
        stream = resolver.openInputStream(Uri.fromFile(new File(path)));
        return stream;
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) stream.close();
        } catch (IOException ignored) {
            // Nothing is left to release when closing fails.
        }
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }
}
