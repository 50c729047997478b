/*
 * Static helpers that call newer Android platform APIs or turn their results into values the rest
 * of the program uses. Methods that need API 31 check the SDK level first and return null below
 * it. The methods share no state, so they can be called in any order.
 */
package unnamed;

import android.app.Notification;
import android.app.job.JobParameters;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.NetworkRequest;
import android.os.Build;
import android.view.Display;
import android.view.RoundedCorner;

import androidx.work.impl.background.systemjob.SystemJobService;

public abstract class ApiCompat {

    public static int[] getCapabilities(NetworkRequest r) {
        int[] result = r.getCapabilities();

        return result;
    }

    public static int[] getTransportTypes(NetworkRequest r) {
        int[] result = r.getTransportTypes();

        return result;
    }

    /**
     * Returns null below API 31, when the display reports no corner at that position, or when the
     * position is not one of the four known values (that case is also logged).
     */
    public static RoundedCornerInfo getRoundedCornerInfo(Display self, int position) {
        if (Build.VERSION.SDK_INT < 31)
            return null;

        RoundedCorner rc = self.getRoundedCorner(position);
        if (rc == null)
            return null;

        int cornerPosition = rc.getPosition();
        int corner;
        // Maps the platform constants to indices clockwise from top-left: top-left 0, top-right 1,
        // bottom-right 2, bottom-left 3.
        switch (cornerPosition) {
            case RoundedCorner.POSITION_TOP_LEFT:
                corner = 0;
                break;
            case RoundedCorner.POSITION_TOP_RIGHT:
                corner = 1;
                break;
            case RoundedCorner.POSITION_BOTTOM_RIGHT:
                corner = 2;
                break;
            case RoundedCorner.POSITION_BOTTOM_LEFT:
                corner = 3;
                break;
            default:
                AppLog.logError(TextUtil.concat(cornerPosition, "Invalid position: "));
                return null;
        }

        return new RoundedCornerInfo(
            corner,
            rc.getRadius(),
            rc.getCenter()
        );
    }

    /**
     * Returns a copy of base whose weight is moved by the configuration's font weight adjustment.
     * It returns null when the adjustment is Integer.MAX_VALUE or 0 or when base is null, so
     * callers keep their own typeface in those cases.
     */
    public static Typeface createWeightedTypeface(Configuration cfg, Typeface base) {
        if (Build.VERSION.SDK_INT < 31)
            return null;

        int multiplier = Errors.getFontWeightAdjustment(cfg);
        if (multiplier == Integer.MAX_VALUE
                || multiplier == 0
                || base == null)
            return null;

        // The shifted weight is passed to ValueAccessor.clamp with bounds 1 and 1000, the Typeface
        // weight range.
        int weight = ValueAccessor.clamp(
                base.getWeight() + Errors.getFontWeightAdjustment(cfg),
                1, 1000);

        return Typeface.create(base, weight, base.isItalic());
    }

    /**
     * Stop reasons 1 to 15 are returned unchanged and any other value becomes -512, so callers see
     * a small fixed set of values.
     */
    public static int sanitizeStopReason(JobParameters params) {
        int result = params.getStopReason();
        String tag = SystemJobService.r;

        // Known stop reasons are passed through, anything else maps to -512
        switch (result) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return result;

            default:
                return -512;
        }
    }

    public static void disableAuthentication(Notification.Action.Builder self) {
        self.setAuthenticationRequired(false);
    }

}
