/*
 * Named, keyed boolean setting with a priority, built either from explicit values or from two
 * string resources plus a stored boolean.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class Setting {
    public String key = "";
    public String name = "";
    public int priority = 1;
    public boolean enabled = false;

    public static Setting create(int priority, String name, String key, boolean enabled) {
        Setting setting = new Setting();
        setting.name = name;
        setting.priority = priority;
        setting.key = key;
        setting.enabled = enabled;
        return setting;
    }

    public static Setting fromPreferences(SharedPreferences preferences, Context context, int nameId, int keyId, boolean defaultValue) {
        Setting setting = new Setting();
        setting.name = context.getString(nameId);
        // Settings read from preferences always get priority 5, while the field default is 1.
        setting.priority = 5;
        setting.key = context.getString(keyId);
        // The stored value is looked up under the resolved key string, and defaultValue is
        // returned when nothing is stored under that key.
        setting.enabled = preferences.getBoolean(setting.key, defaultValue);
        return setting;
    }
}
