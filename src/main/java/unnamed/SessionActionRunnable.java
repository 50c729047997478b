/*
 * Runs one Android Auto session step chosen by an integer mode, so callers can queue it as a
 * Runnable. Most modes change the ScreenManager stack or send named actions through
 * NavigatorSession.execute, and two modes finish start-up by swapping the initial screen for the
 * main screen. State is shared with the session: cases 0 and 3 turn on main-screen loading and
 * parse navigateIntent, case 10 parses that intent, and the default case turns loading off, turns
 * pendingRouteData into a route preview or search list, and clears navigateIntent. Modes above 14
 * or below 0 all reach the default case.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.car.app.CarToast;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Row;

import com.altevo.navigator.Installation;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.BuyProVersionMapsScreen;
import com.altevo.navigator.auto.DataDownloadScreen;
import com.altevo.navigator.auto.DataSelectionScreen;
import com.altevo.navigator.auto.InitialScreen;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.auto.RequestPermissionScreen;
import com.altevo.navigator.auto.RoutePreviewScreen;
import com.altevo.navigator.auto.SearchItemClickListener;
import com.altevo.navigator.auto.SearchScreen;
import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.auto.support.SurfaceRenderer;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.IntentParser;

import java.util.ArrayList;
import java.util.Iterator;
import com.altevo.navigator.R;

public final class SessionActionRunnable implements Runnable {
    public final int mode;
    public final NavigatorSession session;

    public SessionActionRunnable(NavigatorSession session, int mode) {
        this.mode = mode;
        this.session = session;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Used only by the default case to count search rows.
        int rowCount = 0;
        switch (this.mode) {
            // Start-up path that calls initGps before any screen is pushed.
            case 0:
                NavigatorSession navigatorSession = this.session;
                navigatorSession.surfaceRenderer = new SurfaceRenderer(navigatorSession.getCarContext(), navigatorSession.getLifecycle(), new TaggedDispatcher(navigatorSession, 19));
                navigatorSession.app.initGps();
                // The main screen is pushed before the initial screen is removed, so the stack
                // keeps a screen throughout the swap.
                navigatorSession.getCarContext().getCarService(ScreenManager.class).push(navigatorSession.mainScreen);
                // Loading stays on until the default case calls setLoading2(false).
                if (navigatorSession.navigateIntent != null) {
                    navigatorSession.mainScreen.setLoading2(true);
                    navigatorSession.execute("ACTION_PARSE_INTENT");
                }
                navigatorSession.getCarContext().getCarService(ScreenManager.class).remove(navigatorSession.initialScreen);
                NavigatorSession.log.logInfo("ANDROID AUTO - App initialization completed");
                MapActivity mapActivity = MapActivity.instance;
                // Once Android Auto start-up completes, an existing MapActivity.instance is
                // finished; if there is none, nothing more happens.
                if (mapActivity != null) {
                    mapActivity.finish();
                    return;
                }
                return;
            case 1:
                NavigatorSession navigatorSession2 = this.session;
                navigatorSession2.getCarContext().getCarService(ScreenManager.class).push(new DataDownloadScreen(navigatorSession2.getCarContext(), navigatorSession2, false));
                return;
            case 2:
                NavigatorSession navigatorSession3 = this.session;
                ScreenManager carService = navigatorSession3.getCarContext().getCarService(ScreenManager.class);
                // The session is attached before the push, so it is already set when the screen
                // reaches the stack.
                RequestPermissionScreen requestPermissionScreen = new RequestPermissionScreen(navigatorSession3.getCarContext());
                requestPermissionScreen.session = navigatorSession3;
                carService.push(requestPermissionScreen);
                return;
            case 3:
                NavigatorSession navigatorSession4 = this.session;
                navigatorSession4.surfaceRenderer = new SurfaceRenderer(navigatorSession4.getCarContext(), navigatorSession4.getLifecycle(), new TaggedDispatcher(navigatorSession4, 19));
                // Unlike case 0, the map update is sent before the main screen is pushed, and
                // initGps runs last.
                navigatorSession4.execute("ACTION_UPDATE_MAP");
                navigatorSession4.getCarContext().getCarService(ScreenManager.class).push(navigatorSession4.mainScreen);
                if (navigatorSession4.navigateIntent != null) {
                    navigatorSession4.mainScreen.setLoading2(true);
                    navigatorSession4.execute("ACTION_PARSE_INTENT");
                }
                navigatorSession4.getCarContext().getCarService(ScreenManager.class).remove(navigatorSession4.initialScreen);
                NavigatorSession.log.logInfo("ANDROID AUTO - App initialization completed");
                navigatorSession4.app.initGps();
                MapActivity mapActivity2 = MapActivity.instance;
                if (mapActivity2 != null) {
                    mapActivity2.finish();
                    return;
                }
                return;
            case 4:
                // Marks first-run setup done: the contact-info flag is saved with apply(), which
                // updates the in-memory preferences at once and writes to disk in the background,
                // and the status is set to COMPLETED before the init thread is woken.
                Installation installation = NavigatorApplication.instance.getInstallation();
                Context carContext = this.session.getCarContext();
                installation.prefs.edit().putBoolean(carContext.getString(R.string.cfg_contact_info_acquired), true).apply();
                installation.firstRunStatus = Installation.FirstRunSetupStatus.COMPLETED;
                NavigatorApplication.instance.wakeInitThread();
                return;
            case 5:
                NavigatorSession navigatorSession5 = this.session;
                ScreenManager carService2 = navigatorSession5.getCarContext().getCarService(ScreenManager.class);
                BuyProVersionMapsScreen buyProVersionMapsScreen = new BuyProVersionMapsScreen(navigatorSession5.getCarContext());
                // The screen observes its own lifecycle before it is pushed, so it receives events
                // from the push onward.
                buyProVersionMapsScreen.getLifecycle().addObserver(buyProVersionMapsScreen);
                carService2.push(buyProVersionMapsScreen);
                return;
            case 6:
                NavigatorSession navigatorSession6 = this.session;
                ScreenManager carService3 = navigatorSession6.getCarContext().getCarService(ScreenManager.class);
                DataSelectionScreen dataSelectionScreen = new DataSelectionScreen(navigatorSession6.getCarContext());
                dataSelectionScreen.session = navigatorSession6;
                carService3.push(dataSelectionScreen);
                return;
            case 7:
                this.session.execute("ACTION_STOP_NAVIGATION");
                // Navigation is stopped first, and then the stack is popped back to its root
                // screen.
                this.session.getCarContext().getCarService(ScreenManager.class).popToRoot();
                return;
            case 8:
                // When skipAlternativesOnce is true, only ACTION_NAVIGATE_IMMEDIATELY is sent;
                // otherwise the two calculate actions go out in order. This case reads the flag
                // without resetting it.
                if (RtgNav.getInstance().skipAlternativesOnce) {
                    this.session.execute("ACTION_NAVIGATE_IMMEDIATELY");
                    return;
                } else {
                    this.session.execute("ACTION_CALCULATE");
                    this.session.execute("ACTION_CALCULATE_ROUTES");
                    return;
                }
            case 9:
                // The stack size is checked first, so getTopScreen is only reached with at least
                // one screen; route calculation starts only when the top screen is a
                // RoutePreviewScreen and a navigation service exists, and otherwise nothing
                // happens.
                if (this.session.getCarContext().getCarService(ScreenManager.class).getStackSize() > 0) {
                    Screen topScreen = this.session.getTopScreen();
                    NavigationService navigationService = this.session.navigationService;
                    if (navigationService != null && (topScreen instanceof RoutePreviewScreen)) {
                        navigationService.startRouteCalculation();
                        return;
                    }
                    return;
                }
                return;
            case 10:
                NavigatorSession navigatorSession7 = this.session;
                navigatorSession7.execute("ACTION_SET_POSITION_FOR_SEARCHING");
                // The search position is set before the intent is parsed, and network availability
                // is read once at this moment.
                IntentParser.parseIntent(navigatorSession7.navigateIntent, NavigatorApplication.instance.isNetworkAvailable(), true, navigatorSession7);
                return;
            case 11:
                // Cases 11 and 13 both just pop the top screen.
                this.session.getCarContext().getCarService(ScreenManager.class).pop();
                return;
            case 12:
                NavigatorSession navigatorSession8 = this.session;
                navigatorSession8.getCarContext().getCarService(ScreenManager.class).push(new InitialScreen(navigatorSession8.getCarContext()));
                return;
            case 13:
                this.session.getCarContext().getCarService(ScreenManager.class).pop();
                return;
            case 14:
                this.session.navigationService.stopNavigation();
                return;
            default:
                NavigatorSession navigatorSession9 = this.session;
                // Ends the loading state set in cases 0 and 3, then acts on pendingRouteData: null
                // shows a short toast, an empty list shows nothing more, one entry opens a route
                // preview, and two or more fill the search screen.
                navigatorSession9.mainScreen.setLoading2(false);
                ArrayList routeData = navigatorSession9.pendingRouteData;
                if (routeData != null) {
                    Intent intent = navigatorSession9.navigateIntent;
                    if (!routeData.isEmpty()) {
                        if (routeData.size() != 1) {
                            String searchText;
                            // The search text is what follows the first "q=": for "geo:0,0?q=cafe"
                            // it is "cafe", and for "q=a&q=b" it is "a&". With no "q=", or with
                            // "q=" only at the very end (split drops the trailing empty part), the
                            // whole data string is used.
                            if (intent.getDataString().split("q=").length > 1) {
                                searchText = intent.getDataString().split("q=")[1];
                            } else {
                                searchText = intent.getDataString();
                            }
                            navigatorSession9.execute("ACTION_SEARCH");
                            SearchScreen searchScreen = navigatorSession9.searchScreen;
                            ItemList.Builder builder = new ItemList.Builder();
                            Iterator it = routeData.iterator();
                            while (it.hasNext()) {
                                IntentParser.IntentData intentData = (IntentParser.IntentData) it.next();
                                // The check runs before a row is added, so at most six rows are
                                // built (rowCount from 0 to 5).
                                if (rowCount > 5) {
                                    break;
                                }
                                Row.Builder rowBuilder = new Row.Builder();
                                String name = intentData.name;
                                if (name != null) {
                                    rowBuilder.setTitle(name);
                                }
                                // Each row hands its IntentData to a SearchItemClickListener, and
                                // rows without a name get no title.
                                rowBuilder.setOnClickListener(new SearchItemClickListener(searchScreen, intentData, 2));
                                builder.addItem(rowBuilder.build());
                                rowCount++;
                            }
                            // The finished list and text are handed over with skipNextSearch set,
                            // and only then does postInvalidate request a redraw.
                            searchScreen.searchText = searchText;
                            searchScreen.itemList = builder.build();
                            searchScreen.skipNextSearch = true;
                            searchScreen.postInvalidate();
                        } else {
                            IntentParser.IntentData intentData = (IntentParser.IntentData) routeData.get(0);
                            NavigatorSession.log.logInfo("setDestinationFromIntent");
                            // The single result becomes point 1 of RtgNav; this call takes
                            // longitude before the name and latitude after it.
                            RtgNav.getInstance().setPoint(1, intentData.longitude, intentData.name, false, intentData.latitude, -1);
                            navigatorSession9.execute("ACTION_CALCULATE");
                            RoutePreviewScreen routePreviewScreen = navigatorSession9.routePreviewScreen;
                            String title = intentData.name;
                            // The preview's routeReady is reset and its title set before
                            // ACTION_CALCULATE_ROUTES is sent; a missing name falls back to a
                            // string resource.
                            routePreviewScreen.routeReady = null;
                            if (title == null) {
                                title = routePreviewScreen.getCarContext().getString(2132017367);
                            }
                            routePreviewScreen.title = title;
                            // invalidate is posted to the main looper instead of being called
                            // directly, so it runs on the main thread whichever thread runs this
                            // case.
                            new Handler(routePreviewScreen.getCarContext().getMainLooper()).post(routePreviewScreen::invalidate);
                            navigatorSession9.execute("ACTION_CALCULATE_ROUTES");
                        }
                    }
                } else {
                    CarToast.makeText(navigatorSession9.getCarContext(), 2132017967, CarToast.LENGTH_SHORT).show();
                }
                // The intent is cleared on every default-case path, including the toast and
                // empty-list ones, so the same intent is not handled twice.
                navigatorSession9.navigateIntent = null;
                return;
        }
    }
}
