/*
 * Two-outcome callback: onLoaded delivers a Bitmap with its ImageType, and onError reports failure
 * without details.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onError();

    void onLoaded(ImageType type, Bitmap result);
}
