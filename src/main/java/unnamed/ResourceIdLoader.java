package unnamed;

import android.content.res.Resources;
import android.net.Uri;

/**
 * Loads an Android resource given by its id: the id becomes an android.resource Uri of the form
 * android.resource://package/type/name, which the Uri loader then opens.
 */
public final class ResourceIdLoader implements DataLoader {
    public final Resources resources;
    public final DataLoader uriLoader;

    public ResourceIdLoader(Resources resources, Object uriLoader) {
        this.resources = resources;
        this.uriLoader = (DataLoader) uriLoader;
    }

    @Override
    public boolean handles(Object model) {
        return true;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri;
        try {
            int id = (Integer) model;
            uri = Uri.parse("android.resource://" + resources.getResourcePackageName(id) + '/'
                    + resources.getResourceTypeName(id) + '/' + resources.getResourceEntryName(id));
        } catch (Resources.NotFoundException e) {
            return null;
        }
        return uriLoader.buildLoadData(uri, width, height, options);
    }
}
