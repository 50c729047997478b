package unnamed;

import java.util.Locale;

/**
 * Readable byte counts: "512 B", "1.5 KiB", "3.2 MiB" in binary units, or "1.5 kB" in decimal
 * (SI) units.
 */
public final class SizeFormatter {
    private SizeFormatter() {
    }

    public static String format(boolean si, long bytes) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
