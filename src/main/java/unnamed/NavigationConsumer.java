package unnamed;

import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.map.MapActivity;

import java.util.function.Consumer;

/**
 * Dispatches several callbacks on type: 0 expects a MapActivity, every other value the car
 * navigation service's Listener. Any other argument type throws ClassCastException.
 */
public final class NavigationConsumer implements Consumer {
    public final byte type;

    public NavigationConsumer(byte type) {
        this.type = type;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                ((MapActivity) obj).setNavigation(true, true, false);
                return;
            // the other types are the car navigation service's listener calls, which the session's
            // listener carries out
            case 1:
                ((NavigationService.Listener) obj).onNavigationStopped();
                break;
            case 2:
                ((NavigationService.Listener) obj).onRecalculationFinished();
                break;
            case 3:
                ((NavigationService.Listener) obj).onRecalculationStarted();
                break;
            case 4:
                ((NavigationService.Listener) obj).onNoRouteFound();
                break;
            case 5:
                ((NavigationService.Listener) obj).onDestinationReached();
                break;
            case 6:
                ((NavigationService.Listener) obj).onRouteCalculated(false);
                break;
            case 7:
                ((NavigationService.Listener) obj).onRouteCalculated(true);
                break;
            // Every type value outside 0 to 7 lands here.
            default:
                ((NavigationService.Listener) obj).onPositionUpdated();
                break;
        }
    }
}
