package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * Opens a content/file/resource Uri through the content resolver: kind 0 as an InputStream, kind 1
 * as a ParcelFileDescriptor, kind 2 as an AssetFileDescriptor.
 */
public final class ContentUriSource implements ResourceSource {
    public final ContentResolver resolver;
    public final Uri uri;
    public final byte kind;

    public ContentUriSource(ContentResolver resolver, Uri uri, byte kind) {
        this.resolver = resolver;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public Object open() throws FileNotFoundException {
        Object data;
        switch (kind) {
            case 0:
                data = resolver.openInputStream(uri);
                break;
            case 1:
                data = resolver.openFileDescriptor(uri, "r");
                break;
            default:
                data = resolver.openAssetFileDescriptor(uri, "r");
                break;
        }
        if (data == null) {
            throw new FileNotFoundException("Resolver gave nothing for " + uri);
        }
        return data;
    }
}
