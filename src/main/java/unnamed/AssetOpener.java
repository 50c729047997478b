package unnamed;

import android.content.res.AssetManager;

/**
 * Opens a file of the app's assets by its path.
 */
public interface AssetOpener {
    Object openAsset(String path, AssetManager assets);
}
