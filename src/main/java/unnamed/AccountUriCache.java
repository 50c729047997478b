/*
 * Builds a content URI for the account config name once and keeps it in a shared static map; later
 * calls return the stored URI. The synchronized getter makes the check-then-put atomic across
 * threads.
 */
package unnamed;

import android.net.Uri;

public abstract class AccountUriCache {
    public static final SmallArrayMap cache = new SmallArrayMap(0);

    public static synchronized Uri getAccountUri() {
        FrameCounter uriCache = cache;
        String phenotypeConfig = "com.google.android.gms.auth_account";
        Uri result = (Uri) uriCache.get(phenotypeConfig);
        if (result == null) {
            result = Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(phenotypeConfig));
            uriCache.put(phenotypeConfig, result);
        }
        return result;
    }
}
