package com.altevo.navigator.fenronor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.altevo.navigator.Log;
import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.ContextMenu;

public class FenronorActivity extends Activity
{
  /** Static reference to this instance of activity */
  private static FenronorActivity thisClass;

  //-- Public methods --

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    MpfcActivity.applyTheme(this, getTheme());

    super.onCreate(savedInstanceState);

    // The static reference is used by the dialog callbacks to reach the application and to finish.
    thisClass = this;

    Bundle extras = getIntent().getExtras();

    // Extras must be present; a missing bundle throws NullPointerException here.
    final double latitude = extras.getDouble("Lat");
    final double longitude = extras.getDouble("Long");
    final float accuracy = extras.getFloat("Accuracy");
    // Senders may put Duration as an int; getLong then returns 0, so a non-positive value triggers
    // the int lookup.
    long durationInSeconds = extras.getLong("Duration");
    // fall back to the duration stored as an int
    if (durationInSeconds <= 0)
      durationInSeconds = extras.getInt("Duration");

    Log.getInstance().dump("FENRONOR parked car response: latitude " + Double.toString(latitude) + ", longitude " + Double.toString(longitude) + ", accuracy "
        + Float.toString(accuracy) + ", duration " + Long.toString(durationInSeconds));

    handleFenronorMessage(latitude, longitude, durationInSeconds);
  }

  //-- Private methods --

  /**
   * @param durationInSeconds 
   * @return Parked car duration in text format.
   */
  private String duration2Text(long durationInSeconds)
  {
    // Example: 3725 seconds gives 1 hour and 2 minutes, shown as "1:02" plus the hour-minute
    // suffix.
    final long durationHours = durationInSeconds/3600; 
    final long durationMinutes = (durationInSeconds%3600)/60;
    String durationRetVal = new String();
    // Minutes get a leading zero, which only the hours form uses; the minutes-only form rebuilds
    // the text without it.
    durationRetVal = (durationMinutes < 10) ? "0": "";
    durationRetVal += Long.toString(durationMinutes);

    if (durationHours > 0) // at least 1 hour parked
    {
      durationRetVal = Long.toString(durationHours) + ":" + durationRetVal + " " + getString(R.string.fenronor_car_park_duration_hr_min); // hours : minutes
    }
    else
    {
      durationRetVal = Long.toString(durationMinutes) + " " + getString(R.string.fenronor_car_park_duration_min); // only minutes
    }

    return durationRetVal;
  }

  /**
   * Handle the latitude and longitude received from FENRONOR.
   * 
   * @param latitude
   * @param longitude
   * @param durationInSeconds - parked car duration in seconds.
   */
  private void handleFenronorMessage(final double latitude, final double longitude, final long durationInSeconds)
  {
      // Car location is unknown (not parked):
    if ((int)latitude == -1000 && (int)longitude == -1000)
      {
        // A latitude and longitude that both truncate to -1000 mark an unknown car position; the
        // dialog closes the activity.
        CommonDlgs.buildSimpleDialog(this, 0, R.string.fenronor_car_not_parked, 0, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int ignore) {
            finish();
          }
        }).show();
      }
    else
    {
      // Car location is known, select action (display the car position on the map or start navigation towards it).
      final NavigatorApplication app = (NavigatorApplication)thisClass.getApplication();
      ContextMenu.showContextMenu(this, getString(R.string.select_action), getResources().getStringArray(R.array.fenronor_parked_car_actions),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int clickedMenuItem) {
              // convert from degrees to milliseconds
              final int latitudeMs = (int) (latitude*60*60*1000);
              final int longitudeMs = (int) (longitude*60*60*1000);;
              switch (clickedMenuItem) {
              // Item indexes follow the order of the fenronor_parked_car_actions array; reordering
              // that array changes the actions.
              case 0:
                Map.getInstance().showMarker(longitudeMs, latitudeMs, // marker
                    getString(R.string.fenronor_car_park_position) + " (" + duration2Text(durationInSeconds) + ")"); // marker's text
                showMapOnPosition(app, latitudeMs, longitudeMs);
                break;
              case 1:
                // Adds the car as a routing point so navigation can start towards it.
                app.routingEngine.setPoint(1, longitudeMs,
                    getString(R.string.fenronor_car_park_position), false, latitudeMs, -1);
                showMapOnPosition(app, latitudeMs, longitudeMs);
                break;
              default:
                break;
              }
              thisClass.finish();
            }
          }, null, R.drawable.ic_alert_question).show();
    }
  }

  /**
   * Show the given position on the map.
   * 
   * @param app
   */
  private void showMapOnPosition(final NavigatorApplication app, final int latitudeMs, final int longitudeMs)
  {
    // An exact 0 on either axis is treated as "no position", and the map then opens without
    // recentering.
    final boolean zooming = latitudeMs != 0 && longitudeMs != 0;

    // If we want to show the position, first clear preference which centers the map to current position.
    if (zooming)
      MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER_OFF);

    // Now set up intent for MapActivity
    Intent intent = new Intent(getBaseContext(), MapActivity.class);
    // Clear the activity history so the new activity becomes the parent.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(getString(R.string.extra_show_map), true);
    if (zooming)
    {
      intent.putExtra(getString(R.string.extra_lat), latitudeMs);
      intent.putExtra(getString(R.string.extra_lon), longitudeMs);
    }

    this.startActivity(intent);
  }
}
