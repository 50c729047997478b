package unnamed;

import java.util.Locale;

/**
 * The coordinate display format chosen in the preferences (1 degrees-minutes-seconds, 2
 * degrees-minutes, 3 decimal degrees) and the byte-size texts of the download screens.
 */
public final class CoordinateFormat {
    /** Set by PreferencesManager from cfg_mpv_coord_type. */
    public static int format = 1;

    private CoordinateFormat() {}

    /** "512 B", "1.5 kB", "2.3 MB" ...; si: steps of 1000, else of 1024. */
    public static String formatBytes(boolean si, long bytes) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        if (exp > 6) exp = 6;
        String prefix = "kMGTPE".charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    public static String formatSize(boolean si, long bytes) {
        return formatBytes(si, bytes);
    }

    public static String format(boolean si, long bytes) {
        return formatBytes(si, bytes);
    }
}
