/*
 * Collects static helpers for colour maths, file copying and drawable loading. averageChannel and
 * formatRgb work on packed RGB integers and ignore the alpha byte. copyFile copies through file
 * channels and throws any failure unchecked through rethrow. loadDrawable reads either a numeric
 * resource id or a file path.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.altevo.navigator.Core;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class ImageUtils
{
    public static int averageChannel(int rgb)
    {
        int r, g, b;

        r = (rgb >> 16) & 0xff;
        g = (rgb >> 8) & 0xff;
        b = (rgb) & 0xff;

        // Integer mean of the red, green and blue bytes: 0x336699 gives (51 + 102 + 153) / 3 =
        // 102.
        return (r + g + b) / 3;
    }

    public static String formatRgb(int rgba)
    {
        // The mask keeps the low 24 bits, dropping alpha.
        int rgb = rgba & 0xffffff;

        return String.format("", rgb);
    }

    public static void copyFile(String sourcePath, String destPath)
    {
        try
        {
            // Try-with-resources closes both channels even when the copy fails.
            try (FileChannel sourceChannel = new FileInputStream(sourcePath).getChannel();
                    FileChannel destChannel = new FileOutputStream(destPath).getChannel())
            {
                long size = sourceChannel.size();
                long count = 0, n;

                // A single transferTo call may move fewer bytes than requested, so it is repeated.
                while (count < size && (n = sourceChannel.transferTo(count, size - count, destChannel)) > 0)
                    count += n;
            }
        } catch (Throwable ex)
        {
            // Any failure, checked or not, leaves copyFile unchecked, so callers need no throws
            // clause.
            throw rethrow(ex);
        }
    }

    public static Drawable loadDrawable(Context context, String resId)
    {
        Drawable result = null;

        // "#" followed by digits is a resource id; a non-numeric rest makes parseInt throw
        // NumberFormatException.
        if (resId.startsWith("#"))
        {
            String rest = resId.substring(1);
            int id = Integer.parseInt(rest);
            // An id of 0 or below returns null without touching resources.
            if (id > 0)
            {
                Resources resources = context.getResources();
                Resources.Theme theme = context.getTheme();

                result = resources.getDrawable(id, theme);
            }
        } else
        {
            byte[] bytes = Core.readFile(resId);
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

            // Any other string is a file path whose bytes are decoded into a drawable, with the
            // path as the source name.
            result = Drawable.createFromStream(stream, resId);
        }

        return result;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
