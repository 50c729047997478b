/*
 * Confirmation handler that rebuilds either the business or the private odometer from stored
 * journey files. On the positive answer it scans the tracker store's log directory for files named
 * odometer-<number>-<number>.txt and loads each file's journeys. It keeps the journeys of the
 * chosen type and sums their distances. The sum replaces the chosen odometer in OdometerTracker,
 * both odometers are saved to preferences, and the fragment redisplays them.
 */
package com.altevo.navigator.odometer;

import android.content.Context;
import android.content.SharedPreferences;

import com.altevo.navigator.utils.CommonDlgs;

import unnamed.OdometerTracker;

import java.io.File;
import java.util.ArrayList;
import com.altevo.navigator.R;

class RecalculateOdometerListener
  implements CommonDlgs.onQuestionButton
{
  public final OdometersFragment fragment;
  public final boolean isBusiness;

  public RecalculateOdometerListener(OdometersFragment fragment, boolean isBusiness)
  {
    this.fragment = fragment;
    this.isBusiness = isBusiness;
  }

  @Override
  public final void onNegative() {}

  @Override
  public final void onPositive()
  {
    // Collect the stored journeys of the chosen type from all odometer files.
    OdometerData data = OdometerTracker.instance.store;
    ArrayList<Journey> journeys = new ArrayList<>();
    File[] files = data.logDirectory.listFiles();
    for (File file : files)
    {
      String name = file.getName();
      if (!name.startsWith("odometer-") || !name.endsWith(".txt"))
        continue;
      // Offsets 9 and length-4 strip the 9-character prefix and the 4-character suffix, so
      // odometer-12-34.txt yields 12-34, which splits into two numbers.
      String[] parts = name.substring(9, name.length() - 4).split("-");
      // A file is skipped when its middle part does not split into exactly two integers.
      if (parts.length != 2)
        continue;
      int firstNumber;
      int secondNumber;
      try
      {
        firstNumber = Integer.parseInt(parts[0]);
        secondNumber = Integer.parseInt(parts[1]);
      }
      catch (NumberFormatException e)
      {
        continue;
      }
      for (Journey journey : data.loadJourneys(firstNumber, secondNumber))
      {
        if ((isBusiness && journey.type == Journey.JourneyType.E_JOURNEY_BUSINESS)
            || (!isBusiness && journey.type == Journey.JourneyType.E_JOURNEY_PRIVATE))
          journeys.add(journey);
      }
    }

    // Sum up their distances.
    int distance = 0;
    for (Journey journey : journeys)
      distance += journey.distanceMeters;

    Context context = fragment.getContext();
    SharedPreferences.Editor editor = OdometerTracker.instance.preferences.edit();
    if (isBusiness)
      OdometerTracker.businessOdometer = distance;
    else
      OdometerTracker.privateOdometer = distance;
    // Both keys are written, so the odometer that was not recalculated is also saved with its
    // current value.
    editor.putFloat(context.getString(R.string.cfg_odo_business), OdometerTracker.businessOdometer);
    editor.putFloat(context.getString(R.string.cfg_odo_private), OdometerTracker.privateOdometer);
    editor.apply();
    fragment.updateJourneyValues(OdometerTracker.businessOdometer, OdometerTracker.privateOdometer);
  }

  @Override
  public final void onResult(boolean result) {}
}
