package unnamed;

import android.os.UserManager;

/**
 * Base of the process-wide helpers; holds the direct-boot check shared by them: once the user is
 * unlocked, directBootChecked stays true and the user manager is no longer asked.
 */
public abstract class BaseSingleton {
    public static volatile boolean directBootChecked;
    public static UserManager userManager;
}
