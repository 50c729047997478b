package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Loads images named by a resource id (through the Uri of the resource and the Uri loader it
 * wraps) or by an asset Uri such as file:///android_asset/icons/a.png (through the asset opener).
 */
public final class ResourceFetcher implements DataLoader {
    public final Resources resources;
    public final DataLoader uriLoader;
    public final AssetManager assets;
    public final AssetOpener opener;

    public ResourceFetcher(Resources resources, DataLoader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
        this.assets = null;
        this.opener = null;
    }

    public ResourceFetcher(AssetManager assets, AssetOpener opener, byte kind) {
        this.resources = null;
        this.uriLoader = null;
        this.assets = assets;
        this.opener = opener;
    }

    @Override
    public boolean handles(Object model) {
        if (assets == null) {
            return model instanceof Integer;
        }
        if (!(model instanceof Uri)) {
            return false;
        }
        Uri uri = (Uri) model;
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        if (assets != null) {
            // The path inside the assets follows "/android_asset/".
            String assetPath = ((Uri) model).toString().substring("file:///android_asset/".length());
            return new LoadData(new ObjectKey(model), opener.openAsset(assetPath, assets));
        }
        int resId = (Integer) model;
        Uri uri;
        try {
            uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(resId)
                    + '/' + resources.getResourceTypeName(resId) + '/' + resources.getResourceEntryName(resId));
        } catch (Resources.NotFoundException e) {
            // An unknown id gives no data.
            return null;
        }
        return uriLoader.buildLoadData(uri, width, height, options);
    }
}
