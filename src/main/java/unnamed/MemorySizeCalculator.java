/*
 * Computes a memory cache factor from the platform level and keeps the context, the activity
 * manager and a handler built from the display metrics.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class MemorySizeCalculator {
    /**
     * The factor is 4 below API 26 and 1 otherwise.
     */
    public static final int MEMORY_FACTOR = Build.VERSION.SDK_INT < 26 ? 4 : 1;

    public final Context context;
    public final ActivityManager activityManager;
    public final MultiTypeHandler displayInfo;

    public float memoryCacheFactor = MEMORY_FACTOR;

    public MemorySizeCalculator(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        displayInfo = new MultiTypeHandler(context.getResources().getDisplayMetrics(), (byte) 28);
        // Low-RAM devices on API 26 or later get a factor of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activityManager.isLowRamDevice()) {
            memoryCacheFactor = 0;
        }
    }
}
