package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies app files into a folder the user picked through the storage access framework.
 */
public final class DocumentExportUtils {
    private DocumentExportUtils() {
    }

    /** Creates a document named like file in the folder document and copies file into it. */
    public static boolean copyToDocument(Context context, File file, Uri folder) {
        try {
            Uri target = DocumentsContract.createDocument(context.getContentResolver(), folder, "application/octet-stream", file.getName());
            if (target == null) {
                return false;
            }
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = context.getContentResolver().openOutputStream(target)) {
                if (out == null) {
                    return false;
                }
                byte[] buff = new byte[65536];
                int read;
                while ((read = in.read(buff)) != -1) {
                    out.write(buff, 0, read);
                }
            }
            return true;
        } catch (Exception e) {
            FileLogger.LOGGER.error("copyToDocument " + file + ": " + e.getMessage());
            return false;
        }
    }
}
