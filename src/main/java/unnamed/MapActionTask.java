/*
 * Runs one of three map-screen actions on the given MapActivity, picked by the action code. 0
 * shows a "no route" warning dialog, 1 stops a running navigation, and any other code starts the
 * application's initialization.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

public final class MapActionTask
    implements Runnable
{

    public final byte action;
    public final MapActivity activity;

    public MapActionTask(MapActivity mapactivity, byte code)
    {
        action = code;
        activity = mapactivity;
    }

    @Override
    public final void run()
    {
        byte code = action;
        MapActivity mapactivity = activity;
        switch (code)
        {
        case 0:
            DialogUtils.createWarningDialogWithListener(mapactivity, R.string.warning_caption, R.string.no_route, 0, null).show();
            return;

        case 1:
            // A stop is requested only while navigation is reported as running; otherwise the
            // attempt is just logged as an error.
            if (!NavigationStatus.isNavigating(true))
            {
                FileLogger.LOGGER.error("setNavigation: trying to stop not running navigation");
            } else
            {
                MapActivity current = MapActivity.instance;
                mapactivity.getNavigatorApp().routingEngine.stopNavigate();
            }
            return;

        default:
            {
                MapActivity current = MapActivity.instance;
                mapactivity.getNavigatorApp().startInitialization();
                return;
            }
        }
    }
}
