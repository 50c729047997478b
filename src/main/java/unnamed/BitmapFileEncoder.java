package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap into a file: PNG when it has transparency, else JPEG.
 */
public final class BitmapFileEncoder {
    public final int quality;

    public BitmapFileEncoder(int quality) {
        this.quality = quality;
    }

    public boolean encode(Bitmap bitmap, File file, EncodeOptions options) {
        Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("BitmapEncoder", Log.DEBUG)) {
                Log.d("BitmapEncoder", "Failed to encode Bitmap", e);
            }
            return false;
        }
    }
}
