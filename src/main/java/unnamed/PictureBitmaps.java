/*
 * Renders a Picture into a new Bitmap using Bitmap.createBitmap(Picture).
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Picture;

public abstract class PictureBitmaps {

    public static Bitmap pictureToBitmap(Picture picture) {
        return Bitmap.createBitmap(picture);
    }
}
