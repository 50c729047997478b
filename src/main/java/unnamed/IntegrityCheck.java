package unnamed;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

/**
 * Checks that the running application is this app and not a copy repackaged under another
 * package name: the installed package must be the one the app's resources were built for.
 */
public final class IntegrityCheck
{
    private IntegrityCheck() {}

    public static boolean isValid()
    {
        NavigatorApplication app = NavigatorApplication.instance;
        return app != null && R.class.getPackage().getName().equals(app.getPackageName());
    }
}
