/*
 * Confirmation handler that zeroes the private odometer in OdometerTracker, saves both odometers
 * to preferences and refreshes the fragment's display. The negative and result callbacks do
 * nothing.
 */
package com.altevo.navigator.odometer;

import android.content.SharedPreferences;

import com.altevo.navigator.utils.CommonDlgs;

import unnamed.OdometerTracker;
import com.altevo.navigator.R;

class ResetPrivateOdometerListener
  implements CommonDlgs.onQuestionButton
{
  public final OdometersFragment fragment;

  public ResetPrivateOdometerListener(OdometersFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onNegative() {}

  @Override
  public final void onPositive()
  {
    // Reset the private odometer.
    OdometerTracker.privateOdometer = 0.0F;
    SharedPreferences.Editor editor = OdometerTracker.instance.preferences.edit();
    // The business odometer is written back unchanged, so both stored values stay in step with the
    // tracker's fields.
    editor.putFloat(fragment.getString(R.string.cfg_odo_business), OdometerTracker.businessOdometer);
    editor.putFloat(fragment.getString(R.string.cfg_odo_private), OdometerTracker.privateOdometer);
    editor.apply();
    fragment.updateJourneyValues(OdometerTracker.businessOdometer, OdometerTracker.privateOdometer);
  }

  @Override
  public final void onResult(boolean result) {}
}
