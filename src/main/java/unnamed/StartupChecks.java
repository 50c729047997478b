package unnamed;

import android.app.Application;
import android.os.Build;

import com.altevo.navigator.NavigatorApplication;

/**
 * Gate of NavigatorApplication.onCreate: the app starts only in its main process. Other processes of
 * the package (services declared with android:process) get the Application too, but no app start.
 */
public final class StartupChecks
{
    /** Name of the process this Application runs in, taken when it is constructed. */
    public static String processName = null;

    private StartupChecks() {}

    public static void prepare()
    {
        if (Build.VERSION.SDK_INT >= 28) processName = Application.getProcessName();
    }

    public static boolean canStart()
    {
        NavigatorApplication app = NavigatorApplication.instance;
        return processName == null || app == null || processName.equals(app.getPackageName());
    }
}
