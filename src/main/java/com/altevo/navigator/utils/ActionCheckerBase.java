package com.altevo.navigator.utils;

import com.altevo.navigator.NavigatorApplication;

/**
 * Base class for performing various checks before exposing a longer-running action,
 * such as navigation, simulation, or routing.
 * It progressively runs different validation stages and
 * notifies the caller through a provided listener.
 *
 */
public abstract class ActionCheckerBase
{
  /**
   * Interface for receiving the result of the check process.
   */
  public interface OnResultListener {
    /**
     * This is called both on completion and when the app is not ready, so it does not by itself
     * mean every check passed. Flows that stop at a declined dialog or a toast never call it.
     */
    void onResult();
  }

  /**
   * Defines the type of action for which checks are being performed.
   */
  public enum CheckType {
    NAVIGATION,
    /**
     * The _NOWPT_CHECK variants skip the waypoint dialog in the WAYPOINTS_DLG stage.
     * SIMULATION_NOWPT_CHECK still runs the departure check.
     */
    NAVIGATION_NOWPT_CHECK,
    SIMULATION,
    SIMULATION_NOWPT_CHECK,
    CALCULATE,
    NMEA_REPLAY,
    DOWNLOADER
  }

  /**
   * Defines the different stages in the check process.
   */
  public enum CheckStage {
    /**
     * Every flow enters here. The normal chain is GPS, DESTINATION, DEPARTURE, WAYPOINTS_DLG,
     * ALLCHECKED. NMEA_FILES and ALLCHECKED can be reached directly.
     */
    START,
    ALLCHECKED,
    WAYPOINTS_DLG,
    DESTINATION,
    DEPARTURE,
    GPS,
    NMEA_FILES,
    /**
     * No case in goToStage handles NMEA_RECORD, so moving to it does nothing.
     */
    NMEA_RECORD
  }

  public final OnResultListener listener;
  public final CheckType type;
  public final NavigatorApplication app;


  /**
   * Constructs a new {@link ActionCheckerBase} instance.
   *
   * @param type     The {@link CheckType} representing the action the checks are for.
   * @param listener The {@link OnResultListener} to notify when the checks are complete.
   */
  public ActionCheckerBase(CheckType type, OnResultListener listener) {
    this.listener = listener;
    this.type = type;
    // The application singleton is read once at construction, so it must already exist when a
    // checker is created.
    this.app = NavigatorApplication.instance;
  }

  /**
   * Starts the check process.
   * If the application is ready, it begins with the {@link CheckStage#START} stage.
   * Otherwise, it immediately notifies the listener.
   */
  public final void startChecks() {
    // If the app is not ready, the listener fires immediately without running any check.
    if(this.app.applicationReady){
      goToStage(CheckStage.START);
    }
    else {
      this.listener.onResult();
    }
  }

  /**
   * Transitions the class to the specified stage and continues processing.
   * This method centralizes the stage transitions.
   *
   * @param stage The {@link CheckStage} to transition to.
   */
  public final void goToStage(CheckStage stage) {
    // Each check that returns true has taken over the flow: it either showed a dialog that
    // advances later or already moved to a stage itself. Only a false result lets the next nested
    // check run.
    switch (stage) {
      case START:
        switch (this.type) {
          case NAVIGATION:
          case NAVIGATION_NOWPT_CHECK:
            // The simulation check comes first. If it is not running, map readiness decides
            // whether the GPS stage is reached directly or through the dialog.
            if (!checkSimulation(CheckStage.GPS)) {
              if (!checkMapReady(CheckStage.GPS, true)) {
                goToStage(CheckStage.GPS);
              }
            }
            break;

          case SIMULATION:
          case SIMULATION_NOWPT_CHECK:
            // The stage passed here is START. On the phone, stopping the IO re-runs these checks
            // from the beginning.
            if(!checkMapReady(CheckStage.START, false)) {
              // When navigation is not active, stopIt == true makes this call itself move to GPS,
              // so no else branch is needed. The same pattern applies to CALCULATE and
              // NMEA_REPLAY.
              if (!checkNavigationStatus(CheckStage.GPS, true)) {
              }

            }
            break;

          case CALCULATE:
            if(!checkSimulation(CheckStage.DESTINATION)) {
              if (!checkNavigationStatus(CheckStage.DESTINATION, true)) {

              }
            }
            break;

          case DOWNLOADER:
            if(!checkSimulation(CheckStage.ALLCHECKED)) {
              // stopIt is false, so inactive navigation returns false and the map check runs next.
              // Stopping active navigation restarts from START.
              if (!checkNavigationStatus(CheckStage.START, false)) {
                if (!checkMapReady(CheckStage.ALLCHECKED, false)) {
                  goToStage(CheckStage.ALLCHECKED);
                }
              }
            }
            break;

          case NMEA_REPLAY:
            if(!checkSimulation(CheckStage.NMEA_FILES)) {
              if (!checkNavigationStatus(CheckStage.NMEA_FILES, true)) {
              }
            }
            break;

          // CheckType values not listed here end the flow at START, and the listener is not
          // called.
          default:
            break;
        }
        break;

      case GPS:
        // Only navigation needs a live GPS fix. Other types skip straight to the destination
        // check.
        if(this.type == CheckType.NAVIGATION || this.type == CheckType.NAVIGATION_NOWPT_CHECK){
          checkGps();
        }
        else {
          goToStage(CheckStage.DESTINATION);
        }
        break;

      case DESTINATION:
        // The naming is shifted: the DESTINATION stage runs checkDeparture, which tests the
        // destination, and the DEPARTURE stage runs checkWaypoints, which tests the departure.
        checkDeparture();
        break;

      case DEPARTURE:
        // Navigation starts from the current position, so only the other route types require a set
        // departure.
        if(this.type == CheckType.SIMULATION || this.type == CheckType.SIMULATION_NOWPT_CHECK || this.type == CheckType.CALCULATE) {
          checkWaypoints();
        }
        else {
          goToStage(CheckStage.WAYPOINTS_DLG);
        }
        break;

      case WAYPOINTS_DLG:
        if(this.type == CheckType.NAVIGATION || this.type == CheckType.SIMULATION) {
          checkRoutePoints();
        }
        else {
          goToStage(CheckStage.ALLCHECKED);
        }
        break;

      case NMEA_FILES:
        // NMEA_FILES has no check of its own and completes right away.
        goToStage(CheckStage.ALLCHECKED);
        break;

      case ALLCHECKED:
        this.listener.onResult();
        break;
    }
  }

  /**
   * Checks if the GPS provider is enabled.
   * This method should be overridden by subclasses to provide specific GPS checking logic.
   */
  public abstract void checkGps();

  /**
   * Checks the stage for handling intermediate points in routing.
   * This method should be overridden by subclasses to provide specific intermediate point checking logic.
   */
  public abstract void checkRoutePoints();

  /**
   * Checks if navigation (walk or ride) is currently in progress.
   * This method should be overridden by subclasses to provide specific navigation status checking logic.
   *
   * @param stage the stage to transition to if navigation is stopped or not active
   * @param stopIt true to transition to stage when navigation is not active, false otherwise
   * @return true if navigation was active or the transition was made, false otherwise
   */
  public abstract boolean checkNavigationStatus(CheckStage stage, boolean stopIt);

  /**
   * Checks the IO state.
   * This method should be overridden by subclasses to provide specific map checking logic.
   *
   * @param stage the stage to transition to based on the user's response
   * @param startIO selects how the check is handled
   * @return true if the check took over the flow, false otherwise
   */
  public abstract boolean checkMapReady(CheckStage stage, boolean startIO);

  /**
   * Checks if a departure is set.
   * This method should be overridden by subclasses to provide specific waypoint checking logic.
   */
  public abstract void checkWaypoints();

  /**
   * Checks if destination is set.
   * This method should be overridden by subclasses to provide specific departure checking logic.
   */
  public abstract void checkDeparture();

  /**
   * Checks if sumulation is currently in progress.
   * This method should be overridden by subclasses to provide specific simulation checking logic.
   *
   * @param stage the stage to transition to if simulation is stopped
   * @return true if simulation is running, false otherwise
   */
  public abstract boolean checkSimulation(CheckStage stage);
}
