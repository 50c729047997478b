package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.car.app.CarContext;
import androidx.car.app.ScreenManager;

import com.altevo.navigator.map.MapActivity;

import java.util.function.Consumer;

/**
 * Dispatches several callbacks on type: 0 expects a MapActivity, every other value a
 * ClientListener. Any other argument type throws ClassCastException.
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
            case 1:
                ClientListener clientListener = (ClientListener) obj;
                // getClass() throws NullPointerException on a null listener before anything is
                // logged.
                clientListener.getClass();
                FileLogger logger = CarActionHandler.LOG;
                logger.info("navigationStateChanged");
                // With no navigation state, no screen is pushed or popped.
                if (clientListener.carHandler.navigationState == null) {
                    logger.info("service null, no-op");
                    break;
                } else {
                    ScreenManager manager = (ScreenManager) clientListener.carHandler.getCarContext().getCarService(ScreenManager.class);
                    // Route ready but not navigating shows the preview. Navigating shows guidance
                    // whatever routeReady is. Neither case pops to the root.
                    if (clientListener.carHandler.navigationState.routeReady && !clientListener.carHandler.navigationState.navigating) {
                        CarContext carContext = clientListener.carHandler.getCarContext();
                        CallbackRouter router = new CallbackRouter(clientListener, (byte) 2);
                        CarNavigationSession navigationSession = new CarNavigationSession(carContext);
                        navigationSession.route = null;
                        navigationSession.started = false;
                        navigationSession.callback = router;
                        navigationSession.getLifecycle().addObserver(navigationSession);
                        clientListener.carHandler.routePreviewScreen = navigationSession;
                        logger.info("pushing RoutePreviewScreen");
                        manager.push(clientListener.carHandler.routePreviewScreen);
                    } else if (clientListener.carHandler.navigationState.navigating) {
                        CarContext carContext = clientListener.carHandler.getCarContext();
                        RouteGuidanceScreen guidanceScreen = new RouteGuidanceScreen(carContext, clientListener.carHandler);
                        clientListener.carHandler.routingScreen = guidanceScreen;
                        logger.info("pushing RoutingScreen");
                        manager.push(clientListener.carHandler.routingScreen);
                    } else {
                        logger.info("popping to root screen");
                        manager.popToRoot();
                    }
                    break;
                }
            case 2:
                ClientListener clientListener2 = (ClientListener) obj;
                clientListener2.getClass();
                CarActionHandler.LOG.info("onRecomputeFinish");
                if (clientListener2.carHandler.routingScreen != null) {
                    Context carContext2 = clientListener2.carHandler.getCarContext();
                    if (carContext2 != null) {
                        // Screen updates are posted to the car context's main looper. Nothing is
                        // posted without a routing screen and a context.
                        Looper looper = carContext2.getMainLooper();
                        Handler handler = new Handler(looper);
                        handler.post(new RecomputeCallback(clientListener2, (byte) 1));
                    }
                }
                break;
            case 3:
                ClientListener clientListener3 = (ClientListener) obj;
                clientListener3.getClass();
                CarActionHandler.LOG.info("onRecomputeStart");
                if (clientListener3.carHandler.routingScreen != null) {
                    Context carContext3 = clientListener3.carHandler.getCarContext();
                    if (carContext3 != null) {
                        Looper looper = carContext3.getMainLooper();
                        Handler handler = new Handler(looper);
                        handler.post(new RecomputeCallback(clientListener3, (byte) 0));
                    }
                }
                break;
            case 4:
                ClientListener clientListener4 = (ClientListener) obj;
                clientListener4.getClass();
                FileLogger localLogger = CarActionHandler.LOG;
                localLogger.info("onNoRouteFound");
                RouteGuidanceScreen guidanceScreen2 = clientListener4.carHandler.routingScreen;
                if (guidanceScreen2 != null) {
                    localLogger.info("RoutingScreen::onRouteNotFound");
                    // The flag is set before refresh so the redraw sees it.
                    guidanceScreen2.noRoute = true;
                    guidanceScreen2.refresh();
                }
                break;
            case 5:
                ClientListener clientListener5 = (ClientListener) obj;
                CarActionHandler handler2 = clientListener5.carHandler;
                RouteGuidanceScreen guidanceScreen3 = handler2.routingScreen;
                if (guidanceScreen3 != null) {
                    CarActionHandler.LOG.info("RoutingScreen::onDestinationReached");
                    guidanceScreen3.arrived = true;
                    guidanceScreen3.refresh();
                }
                // Runs even when no routing screen exists.
                clientListener5.carHandler.handleDestinationReached();
                break;
            case 6:
                ((ClientListener) obj).notifyChange(false);
                break;
            case 7:
                ((ClientListener) obj).notifyChange(true);
                break;
            // Every type value outside 0 to 7 lands here, and nothing happens without a listener.
            default:
                NavigationListener listener = ((ClientListener) obj).carHandler.navigationListener;
                if (listener != null) {
                    listener.update();
                }
                break;
        }
    }
}
