package unnamed;

import android.net.Uri;

/**
 * The content provider of the Google services settings.
 */
public final class GservicesUris {
    public static final Uri contentUri = Uri.parse("content://com.google.android.gsf.gservices");
}
