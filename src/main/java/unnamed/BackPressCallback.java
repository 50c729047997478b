/*
 * Handles the system back press for several screens, each chosen by the type byte given with its
 * host, which the callback casts to the matching activity or screen class. Type 0 walks the map
 * screen: a visible data selection page or no map shuts the app down, route choice drops the
 * route, a visible toolbar is hidden, a visible map page switches to the menu, and anything else
 * runs the exit menu action. Other types finish their activity with a cancelled result, pop the
 * setup back stack, step back through nearest search states, or delegate to the car route
 * preview's own callback. The callback is created enabled.
 */
package unnamed;

import com.altevo.navigator.auto.RoutePreviewScreen;
import com.altevo.navigator.map.MapFragmentsManager;

import com.altevo.navigator.navigation.NavigationStatus;
import android.app.Activity;
import android.view.View;
import com.altevo.navigator.utils.RouteCalculator;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.altevo.navigator.NavigatorAcquireContactInfo;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.NavigatorInitialSetup;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapDataSelectionFragment;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.notifications.NotificationsActivity;
import com.altevo.navigator.search.NearestActivity;
import com.altevo.navigator.search.NearestFragment;
import com.altevo.navigator.search.SearchActivity;
import com.altevo.navigator.whatsnew.NavigatorWhatsNew;

public final class BackPressCallback extends OnBackPressedCallback {
   public final byte type;
   public final LifecycleOwner host;

   /**
    * The host must be of the class that type selects, since handleOnBackPressed casts it without
    * checking; a mismatch raises ClassCastException.
    */
   public BackPressCallback(LifecycleOwner host, byte type) {
      super(true);
      this.type = type;
      this.host = host;
   }

   @Override
   public final void handleOnBackPressed() {
      byte type = this.type;
      LifecycleOwner host = this.host;
      switch (type) {
         case 0:
            MapActivity instance = (MapActivity)host;
            // A visible data selection fragment takes priority over every map state, and back then
            // shuts the application down.
            MapDataSelectionFragment dataFragment = (MapDataSelectionFragment) MapActivity.fragmentsManager.findFragment("SELECT");
            if (dataFragment != null && dataFragment.isVisible()) {
               instance.getNavigatorApp().shutdown(true);
            } else if (Map.instance != null) {
               Map map = Map.getInstance();
               MapFragment mapFragment = (MapFragment) MapActivity.fragmentsManager.findFragment("MAP");
               // In map mode 3 (route choice) the press chooses no route.
               if (map != null && map.mode == 3) {
                  RouteCalculator.setNoRouteChosen(instance);
               } else {
                  if (mapFragment != null) {
                     View panel = mapFragment.toolbar;
                     // A visible map toolbar is hidden first, and that consumes the press.
                     if (panel != null && panel.getVisibility() == View.VISIBLE) {
                        mapFragment.toolbar.hide(false);
                        // break leaves the switch, so neither the menu switch nor the exit action
                        // below runs.
                        break;
                     }
                  }

                  MapFragmentsManager fragments = MapActivity.fragmentsManager;
                  FragmentActivity activity = fragments.activity;
                  if (activity != null) {
                     // The tag is looked up in the activity's own support fragment manager rather
                     // than through findFragment; a visible map page switches to the menu screen
                     // instead of exiting.
                     Fragment mapScreen = activity.getSupportFragmentManager().findFragmentByTag("MAP");
                     if (mapScreen != null && mapScreen.isVisible()) {
                        fragments.showScreen("MENU");
                        break;
                     }
                  }

                  // Reached when no toolbar or map page was visible, or when the fragment activity
                  // is null.
                  instance.handleMenuItem(R.id.menu_exit);
               }
            } else {
               instance.getNavigatorApp().shutdown(true);
            }
            break;
         case 1:
            MapManagerActivity mapManagerActivity = (MapManagerActivity)host;
            Fragment fragment = mapManagerActivity.fragment;
            // Finishes with a cancelled result only when no manager page fragment is active. An
            // active page keeps the activity open.
            if (fragment == null || !((StateListener) fragment).isActive()) {
               mapManagerActivity.setResult(Activity.RESULT_CANCELED);
               mapManagerActivity.finish();
            }
            break;
         case 2:
            NavigatorAcquireContactInfo acquireContactInfo = (NavigatorAcquireContactInfo)host;
            // The contact information screen just cancels and finishes.
            acquireContactInfo.setResult(Activity.RESULT_CANCELED);
            acquireContactInfo.finish();
            break;
         case 3:
            NavigatorInitialSetup initialSetup = (NavigatorInitialSetup)host;
            int noFlags = NavigatorInitialSetup.NO_FLAGS;
            // With an empty back stack the cancellation is logged and the app shuts down if it exists.
            // Otherwise one back stack pop is queued.
            if (initialSetup.getSupportFragmentManager().getBackStackEntryCount() == 0) {
               NavigatorApplication app = NavigatorApplication.instance;
               if (app != null) {
                  Analytics.logEvent("mpfc_initial_setup", "canceled_on_first_page");
                  app.shutdown(true);
               }
            } else {
               FragmentManager supportFragmentManager = initialSetup.getSupportFragmentManager();
               supportFragmentManager.popBackStack();
            }
            break;
         case 4:
            NavigatorWhatsNew whatsNew = (NavigatorWhatsNew)host;
            whatsNew.setResult(Activity.RESULT_CANCELED);
            whatsNew.finish();
            break;
         case 5:
            NearestActivity nearestActivity = (NearestActivity)host;
            int defaultValue = NearestActivity.DEFAULT_VALUE;
            NearestFragment nearestFragment = nearestActivity.nearestFragment;
            if (nearestFragment != null) {
               // stateOf turns the fragment state into an index: 0 falls through to finishing, 1
               // restarts the search in mode 1, 2 returns to mode 1 for the "any" group and to
               // mode 2 otherwise, and any other index consumes the press without finishing.
               int stateIndex = StringUtils.stateOf(nearestFragment.state);
               if (stateIndex != 0) {
                  if (stateIndex == 1) {
                     nearestFragment.startSearch(1, null, true);
                     break;
                  }

                  if (stateIndex != 2) {
                     break;
                  }

                  // equals is called on selectedGroup, so it must not be null in state 2.
                  if (nearestFragment.selectedGroup.equals("any")) {
                     nearestFragment.startSearch(1, null, true);
                     break;
                  }

                  nearestFragment.startSearch(2, null, true);
                  break;
               }
            }

            // Reached only with no nearest fragment or with state index 0.
            nearestActivity.setResult(Activity.RESULT_CANCELED);
            nearestActivity.finish();
            break;
         case 6:
            NotificationsActivity notificationsActivity = (NotificationsActivity)host;
            int defaultCode = NotificationsActivity.defaultCode;
            notificationsActivity.setResult(Activity.RESULT_CANCELED);
            notificationsActivity.finish();
            // Selected notifications are dismissed after finish is called; finish only schedules
            // the activity's end, so this call still runs.
            notificationsActivity.dismissSelectedNotifications();
            break;
         case 7:
            // back on the car's route preview: its own callback stops a running route
            // computation, drops the route choice and pops the screen
            ((RoutePreviewScreen) host).backCallback.handleOnBackPressed();
            break;
         default:
            // Any type above 7 lands here as the search screen; after finishing, a pending load
            // clears the query text and starts load mode 5 with an empty query.
            SearchActivity searchActivity = (SearchActivity)host;
            int initialMode = SearchActivity.initialMode;
            searchActivity.setResult(Activity.RESULT_CANCELED);
            searchActivity.finish();
            if (searchActivity.pendingLoad) {
               searchActivity.queryInput.setText("");
               searchActivity.startLoad(5, "");
            }
      }
   }
}
