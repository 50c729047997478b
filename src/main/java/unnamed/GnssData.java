/*
 * Holds a satellite list, the latest GnssStatus and three shared RGB colours for the ok, warning
 * and error states.
 */
package unnamed;

import android.graphics.Color;
import android.location.GnssStatus;

import java.util.ArrayList;

public class GnssData {
    public static final int COLOR_OK;
    public static final int COLOR_WARNING;
    public static final int COLOR_ERROR;
    public final ArrayList satellites;
    public GnssStatus status;

    static {
        COLOR_OK = Color.rgb(133, 156, 34);
        COLOR_WARNING = Color.rgb(212, 215, 10);
        COLOR_ERROR = Color.rgb(196, 0, 9);
    }

    public GnssData() {
        this.satellites = new ArrayList<>();
        // status stays null until a caller assigns one.
        this.status = null;
    }
}
