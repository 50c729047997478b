package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Loads media store image Uris from their small thumbnails (Glide's MediaStoreImageThumbLoader);
 * larger sizes are left to other loaders.
 */
public final class ContextRenderer implements DataLoader {
    public final Context context;
    public final int kind;

    public ContextRenderer(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public boolean handles(Object model) {
        if (!(model instanceof Uri)) return false;
        Uri uri = (Uri) model;
        return "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority())
                && !uri.getPathSegments().contains("video");
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        // Thumbnails are at most 512 x 384; Integer.MIN_VALUE asks for the original size.
        if (width == Integer.MIN_VALUE || height == Integer.MIN_VALUE || width > 512 || height > 384) {
            return null;
        }
        // queryThumbnail reads only the resolver it is given.
        CursorQuery query = new DispatchAdapter(context.getContentResolver(), (byte) 0);
        return new LoadData(new ObjectKey(model), new ThumbStreamFetcher((Uri) model, query, context.getContentResolver()));
    }
}
