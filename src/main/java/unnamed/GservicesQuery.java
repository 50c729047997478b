package unnamed;

import android.content.Context;
import android.database.Cursor;

/**
 * Reads one value of the Google services settings through the content resolver of the loader's context.
 */
public final class GservicesQuery {
    public final ServiceHelper loader;
    public final String key;
    public final byte kind;

    public GservicesQuery(ServiceHelper loader, String key, byte kind) {
        this.loader = loader;
        this.key = key;
        this.kind = kind;
    }

    /**
     * The value, or null when the provider is missing or has no value for the key.
     */
    public Object execute() {
        Context context = (Context) loader.target;
        Cursor cursor = context.getContentResolver().query(GservicesUris.contentUri, null, null, new String[]{key}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(1) : null;
        } finally {
            cursor.close();
        }
    }
}
