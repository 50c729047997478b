package com.altevo.navigator.utils;

import static android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.Toast;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.map.WaypointsDlg;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;

/**
 * Manages the validation process before starting specific (long) actions like
 * navigation-related tasks, simulations, and routing.
 *
 * <p>This class checks various conditions that need to be met before the user
 * can proceed with a specific action. It guides the user through a series of
 * checks and displays appropriate dialogs or messages if conditions are not met.</p>
 *
 * <p>Usage:</p>
 * <ul>
 *     <li>Pass an {@link ActionChecker.OnResultListener} to handle the result of the checks.</li>
 *     <li>Call {@link #startChecks()} to begin the validation process.</li>
 * </ul>
 * This implementation is intended for phone scenario.
 */
public class ActionChecker extends ActionCheckerBase {

  /**
   * Used both as the context for dialogs and toasts and as the activity that opens the location
   * settings screen.
   */
  public final Activity activity;

  /**
   * Constructs a new {@link ActionChecker} instance.
   *
   * @param activity The {@link Activity} in which the checks are performed.
   * @param type     The {@link CheckType} representing the action the checks are for.
   * @param listener The {@link OnResultListener} to notify when the checks are complete.
   */
  public ActionChecker(Activity activity, CheckType type, OnResultListener listener) {
    super(type, listener);
    this.activity = activity;
  }

  /**
   * Checks if a departure is set.
   * If no departure is set, it shows a dialog; confirming it moves on to the {@link CheckStage#WAYPOINTS_DLG} stage.
   * If a departure is set, it navigates to the {@link CheckStage#WAYPOINTS_DLG} stage.
   */
  @Override
  public final void checkWaypoints(){
    // This check runs in the DEPARTURE stage. Without a departure, the flow continues only if the
    // user confirms the dialog. Dismissing or declining it leaves the listener uncalled.
    if(!app.routingEngine.hasDeparture()) {
      // A zero title and zero button ids are passed to the dialog builder, so the dialog shows
      // only the message with its default buttons.
      CommonDlgs.buildQuestionDialogWithIds(activity, 0, R.string.no_waypoints, 0, 0, -1, new CommonDlgs.onQuestionButton() {
        public void onResult(boolean ok){}
        public void onPositive(){
          goToStage(CheckStage.WAYPOINTS_DLG);
        }
        public void onNegative() {}
      }).show();
    }
    else {
      goToStage(CheckStage.WAYPOINTS_DLG);
    }
  }

  /**
   * Checks if destination is set.
   * If no destination is found, it shows a toast message.
   * If destination exists, it navigates to the {@link CheckStage#DEPARTURE} stage.
   */
  @Override
  public final void checkDeparture() {
    // This check runs in the DESTINATION stage. A missing destination ends the flow after the
    // toast, and the listener is never notified.
    if(!app.routingEngine.hasDestination()) {
      Toast.makeText(this.activity, this.activity.getText(R.string.no_destination), Toast.LENGTH_LONG).show();
    }
    else{
      goToStage(CheckStage.DEPARTURE);
    }
  }

  /**
   * Checks if the GPS provider is enabled.
   * If GPS is disabled, it prompts the user to enable it.
   * If GPS is enabled, it navigates to the {@link CheckStage#DESTINATION} stage.
   */
  @Override
  public final void checkGps(){
    // Only the GPS provider is checked, so network-based location does not satisfy this stage.
    if(!GPS2.getInstance(this.activity).locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
      CommonDlgs.buildQuestionDialogWithIds(activity, 0, R.string.gps_off, R.string.enable_gps, android.R.string.cancel, -1, new CommonDlgs.onQuestionButton() {
        public void onResult(boolean ok){}
        public void onPositive(){
          // The flow does not resume here after the settings screen returns. Whatever handles
          // request code 15 must restart the checks if the flow should continue.
          activity.startActivityForResult(new Intent(ACTION_LOCATION_SOURCE_SETTINGS), 15);
        }
        public void onNegative() {}
      }).show();
    }
    else {
      goToStage(CheckStage.DESTINATION);
    }
  }

  /**
   * Checks the IO state.
   * If the IO is available, it displays a question dialog.
   * With {@code start} set, confirming continues with the {@link CheckStage#DESTINATION} stage and clears the GPS IO,
   * declining stops the IO and navigates to the specified stage.
   * Without {@code start}, confirming stops the IO and navigates to the specified stage.
   * Otherwise it returns false to indicate that further actions can be taken.
   *
   * @param stage the stage to transition to based on the user's response
   * @param start selects the dialog texts and the handling of the answers
   * @return true if the dialog was shown, false otherwise
   */
  @Override
  public final boolean checkMapReady(CheckStage stage, boolean start){
      // Returning true tells goToStage that this dialog now owns the flow, so the caller must not
      // advance on its own.
      if(this.app.logSession.player.isActive()){
          // start == true is the navigation path, which offers to keep the running IO. start ==
          // false asks whether to stop it.
          int titleText = (start) ? R.string.update_check_title : R.string.start_update_declined;
          int positive = (start) ? R.string.update_check_positive : android.R.string.yes;
          int negative = (start) ? R.string.update_check_negative : android.R.string.no;
          CommonDlgs.buildQuestionDialogWithIds(activity, R.string.update_check, titleText, positive, negative, -1, new CommonDlgs.onQuestionButton() {
              public void onResult(boolean ok){}
              public void onPositive(){
                  // On the navigation path, confirming skips the GPS stage and goes straight to
                  // DESTINATION. The GPS IO is cleared only after that stage chain returns.
                  if(start){
                      goToStage(CheckStage.DESTINATION);
                      RtgNav.getInstance().gpsIoClear();
                  }
                  else {
                      app.logSession.player.stop();
                      goToStage(stage);
                  }
              }
              // Without start, declining does nothing. The flow ends and the listener is not
              // called.
              public void onNegative(){
                  if(start) {
                      app.logSession.player.stop();
                      goToStage(stage);
                  }
              }
          }).show();
          return true;
      }

    return false;
  }

  /**
   * Checks if navigation (walk or ride) or simulaton is currently in progress.
   * If the current navigation status is active, it shows a dialog warning the user.
   * If the user accepts, the navigation is stopped, and the next stage is processed.
   * If navigation is not active, it can optionally transition to the specified stage.
   *
   * @param stage the stage to transition to if navigation is stopped or not active
   * @param stopIt true to transition to stage when navigation is not active, false to return without action
   * @return true if navigation was active or the transition was made, false otherwise
   */
  @Override
  public final boolean checkNavigationStatus(CheckStage stage, boolean stopIt ){
    // Navigation is checked with the flag set to true, unlike the car variant, which passes false.
    if(NavigationStatus.isNavigating(true)){
      CommonDlgs.buildYesNoDialog(this.activity, R.string.nav_active_title, R.string.nav_active_desc,  new CommonDlgs.onQuestionButton() {
        public void onResult(boolean ok){}
        public void onPositive(){
          // Navigation must stop before the next stage runs, because that stage may be START
          // again, which re-runs the whole check chain.
          app.routingEngine.stopNavigate();
          goToStage(stage);
        }
        public void onNegative() {}
      }).show();
      // Returning true while the dialog is open means the caller must not continue. Declining the
      // dialog ends the flow silently.
      return true;
    }
    else if(stopIt) {
      goToStage(stage);
      return true;
    }
    return false;
  }

  /**
   * Checks if sumulation is currently in progress.
   * If simulation is active, it displays a dialog to the user asking if they want to stop the simulation.
   * If the user agrees to stop the simulation, it shuts down simulation and transitions to the specified stage.
   *
   * @param stage the stage to transition to if simulation is stopped
   * @return true if simulation is running, false otherwise
   */
  @Override
  public final boolean checkSimulation(CheckStage stage){
    if(SimulateRoute.getInstance().isRunning()){
      CommonDlgs.buildYesNoDialog(this.activity, R.string.sim_active_title, R.string.sim_active_desc,  new CommonDlgs.onQuestionButton() {
        public void onResult(boolean ok){}
        public void onPositive(){
          SimulateRoute sim = SimulateRoute.getInstance();
          // The simulation is stopped and waited for before moving on, so that later stages see it
          // as not running.
          sim.stopAndWait(activity);
          goToStage(stage);
        }
        public void onNegative() {}
      }).show();
      return true;
    }
    return false;
  }

  /**
   * Checks the stage for handling intermediate points in routing.
   * If the route has waypoints, they are shown to the user in a dialog
   * before moving on to the {@link CheckStage#ALLCHECKED} stage.
   */
  @Override
  public final void checkRoutePoints() {
    if(this.app.routingEngine.hasWaypoint()){
      // The second argument is true only for NAVIGATION, so SIMULATION opens the dialog in its
      // other mode.
      new WaypointsDlg(this.activity, (this.type == CheckType.NAVIGATION), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          // Every button of the waypoints dialog continues to ALLCHECKED, so this stage cannot end
          // the flow.
          goToStage(CheckStage.ALLCHECKED);
        }
      }).show();
    }
    else{
      goToStage(CheckStage.ALLCHECKED);
    }
  }

}
