/*
 * Decides whether to show a rationale before asking for a permission, with separate handling for
 * different API levels.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;

public abstract class PermissionHelper extends ContextCompat {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        // Below API 33 the notification permission is not requested at run time, so no rationale
        // is shown for it.
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 32) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        // On API 31 the answer is looked up through PackageManager by reflection. If reflection
        // fails, the code falls through to the activity's own method at the end.
        if (Build.VERSION.SDK_INT == 31) {
            try {
                PackageManager packageManager = activity.getApplication().getPackageManager();
                return ((Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", String.class).invoke(packageManager, permission)).booleanValue();
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            }
        }
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
