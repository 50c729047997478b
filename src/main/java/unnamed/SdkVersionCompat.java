/*
 * Static setup that queries several SDK extension versions on API 30 and above and discards each
 * result. DEFAULT is a plain constant 0.
 */
package unnamed;

import android.os.Build;

public abstract class SdkVersionCompat {
    public static final int DEFAULT = 0;

    static {
        if (Build.VERSION.SDK_INT >= 30) {
            SdkExtensionsHelper.getExtensionVersion(30);
            SdkExtensionsHelper.getExtensionVersion(31);
            SdkExtensionsHelper.getExtensionVersion(33);
        }
        if (Build.VERSION.SDK_INT >= 30) {
            SdkExtensionsHelper.getExtensionVersion(1000000);
        }
    }
}
