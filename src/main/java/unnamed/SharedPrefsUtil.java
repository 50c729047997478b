/*
 * Static helper that deletes a named shared preferences file and returns whether Android reported
 * success.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.JvmStatic;

public abstract class SharedPrefsUtil {
    @JvmStatic
    public static final boolean deleteSharedPrefs(Context context, String name) {
        return context.deleteSharedPreferences(name);
    }
}
