/*
 * Builds content URIs under the Phenotype authority of Google Play services and package names with
 * a subpackage suffix. getContentUri parses the measurement URI once, stores it in the shared
 * uriCache and returns the stored Uri on later calls. buildSubpackage appends "#" and the app's
 * package name to a given name, refusing any name that already has a "#".
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public abstract class PhenotypeUris {
    /**
     * Synchronized because the cache is static and shared; the first call builds and stores the
     * Uri, and later calls get that same object.
     */
    public static synchronized Uri getContentUri() {
        Uri uri;
        a92 map = uriCache;
        uri = (Uri)map.get("com.google.android.gms.measurement");
        if (uri == null) {
            uri = Uri.parse("content://com.google.android.gms.phenotype/"
                    .concat(String.valueOf(Uri.encode("com.google.android.gms.measurement"))));
            map.put("com.google.android.gms.measurement", uri);
        }
        return uri;
    }

    public static String buildSubpackage(Context context, String name) {
        // A name that already holds "#" is reported through za0.m and gives null, so callers must
        // handle null.
        if (name.contains("#")) {
            za0.m("The passed in package cannot already have a subpackage: ".concat(name));
            return null;
        } else {
            String packageName = context.getPackageName();
            // For name "abc" in package "x.y" this gives "abc#x.y"; the capacity is sized to that
            // exact length.
            return new StringBuilder(name.length() + 1 + String.valueOf(packageName).length())
                    .append(name).append("#").append(packageName).toString();
        }
    }

    public static final i9 uriCache = new i9(0);
}
