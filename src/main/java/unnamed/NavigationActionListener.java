/*
 * Dispatches one of several car-screen button actions, chosen by the action code fixed at
 * construction, either by sending a named action string to the host's CarActionHandler or by
 * pushing a new screen onto the host's ScreenManager. Codes 0 to 4 have their own branches; any
 * other value sends ACTION_SETTINGS.
 */
package unnamed;

import androidx.car.app.CarContext;
import androidx.car.app.ScreenManager;
import androidx.car.app.model.OnClickListener;
import androidx.core.graphics.drawable.IconCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

public final class NavigationActionListener implements OnClickListener
{
    public final ActionHost host;
    public final byte       action;

    public NavigationActionListener(ActionHost actionHost, byte actionId)
    {
        action = actionId;
        host = actionHost;
    }

    @Override
    public final void onClick()
    {
        ScreenManager screenmanager;
        CarContext carcontext;
        switch (action)
        {
            default:
            {
                final ActionHost actionHost = host;
                actionHost.actionHandler.onAction("ACTION_SETTINGS");
                break;
            }

            case 0:
            {
                final ActionHost actionHost = host;
                actionHost.actionHandler.onAction("ACTION_OPEN_IN_FULLSCREEN");
                break;
            }

            case 1:
            {
                final ActionHost actionHost = host;
                actionHost.actionHandler.onAction("ACTION_SEARCH");
                break;
            }

            // Sends ACTION_CALCULATE, copies the current destination's coordinates and name into
            // setPoint with the fixed arguments shown, then sends ACTION_CALCULATE_ROUTES, so the
            // handler sees the two actions on either side of the point update.
            case 2:
            {
                final ActionHost actionHost = host;
                CarActionHandler handler = actionHost.actionHandler;
                handler.onAction("ACTION_CALCULATE");

                RtgNav nav = RtgNav.getInstance();
                int x = RtgNav.getInstance().destination().x;
                int y = RtgNav.getInstance().destination().y;
                nav.setPoint(1, x,
                                RtgNav.getInstance().destinationName(), false,
                                y, -1);

                handler.onAction("ACTION_CALCULATE_ROUTES");
                break;
            }

            // Builds a favorites list screen rooted at the favourite root entry, showing its
            // children under the root title.
            case 3:
            {
                final ActionHost actionHost = host;
                screenmanager = actionHost.getScreenManager();
                carcontext = actionHost.getCarContext();
                CarActionHandler carActionHandler = actionHost.actionHandler;

                CarListScreen carlistscreen = new CarListScreen(carcontext);
                carlistscreen.selectedEntry = null;

                NavigatorApplication navigatorApplication = NavigatorApplication.instance;
                CustomRouteEntry rootEntry = null;
                carlistscreen.placeIcon = IconCompat.createWithResource(carlistscreen.getCarContext(), R.drawable.ic_place_grey_24dp);
                carlistscreen.folderIcon = IconCompat.createWithResource(carlistscreen.getCarContext(), R.drawable.ic_folder_48dp);
                carlistscreen.actionHandler = carActionHandler;

                TaggedHolder favoritesManager = navigatorApplication.favoritesManager;
                // Without a favorites manager the screen is built but never pushed, so the click
                // has no visible effect.
                if (favoritesManager == null)
                    break;
                rootEntry = favoritesManager.getOrCreateFavouriteRoot();
                carlistscreen.rootEntry = rootEntry;
                carlistscreen.currentEntry = rootEntry;

                // currentChildren is assigned before showChildren receives it, so the screen's
                // stored state and its displayed list start out the same.
                carlistscreen.showChildren(carlistscreen.currentChildren = carlistscreen.rootEntry.children);
                carlistscreen.currentTitle = carlistscreen.rootTitle;

                screenmanager.push(carlistscreen);
                break;
            }

            case 4:
            {
                final ActionHost actionHost = host;
                screenmanager = actionHost.getScreenManager();
                carcontext = actionHost.getCarContext();

                // Code 4 opens SettingsScreen directly, while unlisted codes only send the
                // ACTION_SETTINGS string to the handler.
                screenmanager.push(new SettingsScreen(carcontext));
                break;
            }
        }

    }

}
