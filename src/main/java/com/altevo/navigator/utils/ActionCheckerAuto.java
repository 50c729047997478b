package com.altevo.navigator.utils;

import android.location.LocationManager;

import androidx.car.app.CarContext;
import androidx.car.app.CarToast;

import com.altevo.navigator.R;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;

/**
 * Manages the validation process before starting specific (long) actions like
 * navigation-related tasks, simulations, and routing.
 *
 * <p>This class checks various conditions that need to be met before the user
 * can proceed with a specific action. It guides the user through a series of
 * checks and displays messages if conditions are not met.</p>
 *
 * <p>Usage:</p>
 * <ul>
 *     <li>Pass an {@link ActionChecker.OnResultListener} to handle the result of the checks.</li>
 *     <li>Call {@link #startChecks()} to begin the validation process.</li>
 * </ul>
 * This implementation is intended for auto scenario.
 */
public class ActionCheckerAuto extends ActionCheckerBase {

  /**
   * The car context supplies both the toasts and the GPS singleton. This variant never shows
   * dialogs.
   */
  public final CarContext context;

  /**
   * Constructs a new {@link ActionCheckerAuto} instance.
   *
   * @param context The {@link CarContext} in which the checks are performed.
   * @param type    The {@link CheckType} representing the action the checks are for.
   * @param listener The {@link OnResultListener} to notify when the checks are complete.
   */
  public ActionCheckerAuto(CarContext context, CheckType type, OnResultListener listener) {
    super(type, listener);
    this.context = context;
  }

  /**
   * Moves straight on to the {@link CheckStage#WAYPOINTS_DLG} stage.
   */
  @Override
  public final void checkWaypoints(){
    // A car screen has no question dialog here, so a missing departure never blocks the flow.
    goToStage(CheckStage.WAYPOINTS_DLG);
  }

  /**
   * Checks if destination is set.
   * If no destination is found, it shows a toast message.
   * If destination exists, it navigates to the {@link CheckStage#DEPARTURE} stage.
   */
  @Override
  public final void checkDeparture() {
    if(!app.routingEngine.hasDestination()) {
      // A missing destination ends the flow after the toast, and the listener is never called.
      CarToast.makeText(this.context, this.context.getText(R.string.no_destination), CarToast.LENGTH_LONG).show();
    }
    else{
      goToStage(CheckStage.DEPARTURE);
    }
  }

  /**
   * Checks if the GPS provider is enabled.
   * If GPS is disabled, it shows a toast message.
   * If GPS is enabled, it navigates to the {@link CheckStage#DESTINATION} stage.
   */
  @Override
  public final void checkGps(){
    if(!GPS2.getInstance(this.context).locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
      // There is no way to open location settings from the car screen, so a disabled GPS simply
      // ends the flow.
      CarToast.makeText(this.context, this.context.getText(R.string.gps_off), CarToast.LENGTH_LONG).show();
    }
    else {
      goToStage(CheckStage.DESTINATION);
    }
  }

  /**
   * Checks if the IO is available.
   * If it is, it returns true.
   * Otherwise it returns false.
   *
   * @param stage ignored in this implementation
   * @param start ignored in this implementation
   * @return true if the IO is available, false otherwise
   */
  @Override
  public final boolean checkMapReady(CheckStage stage, boolean start){
    // A true result means goToStage stops without advancing and no dialog is shown. An available
    // IO therefore halts NAVIGATION, SIMULATION and DOWNLOADER checks in this variant.
    if(this.app.logSession.player.isActive()){
      return true;
    }
    return false;
  }

  /**
   * Checks if navigation (walk or ride) is currently in progress.
   * If the current navigation status is active, it returns true.
   *
   * @param stage the stage to transition to if navigation is not active
   * @param stopIt true to transition to stage when navigation is not active, false to return without action
   * @return true if navigation was active or the transition was made, false otherwise
   */
  @Override
  public final boolean checkNavigationStatus(CheckStage stage, boolean stopIt ){
    // Active navigation returns true without a transition, so the flow stops there. The flag is
    // false here, unlike the phone variant.
    if(NavigationStatus.isNavigating(false)){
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
   * If simulation is active, it returns true.
   * Otherwise it returns false.
   *
   * @param stage ignored in this implementation
   * @return true if simulation is running, false otherwise
   */
  @Override
  public final boolean checkSimulation(CheckStage stage){
    // A running simulation returns true and nothing moves to the given stage. The checks end and
    // the listener is not called.
    return SimulateRoute.getInstance().isRunning();
  }

  /**
   * Moves straight on to the {@link CheckStage#ALLCHECKED} stage.
   */
  @Override
  public final void checkRoutePoints() {
    // Waypoints are never shown on the car screen.
    goToStage(CheckStage.ALLCHECKED);
  }

}
