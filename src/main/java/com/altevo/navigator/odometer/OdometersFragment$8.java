/*
 * Runnable that writes the journey status label, a speed value and the elapsed journey time into
 * the fragment's views.
 */
package com.altevo.navigator.odometer;

class OdometersFragment$8
  implements Runnable
{
  public final OdometersFragment fragment;
  public final long journeyTimeMillis;
  public final String statusLabel;
  public final float speedValue;

  public OdometersFragment$8(OdometersFragment fragment, long journeyTimeMillis, String statusLabel, float speedValue)
  {
    this.fragment = fragment;
    this.journeyTimeMillis = journeyTimeMillis;
    this.statusLabel = statusLabel;
    this.speedValue = speedValue;
  }

  @Override
  public final void run()
  {
    Object[] arguments = new Object[3];
    // Milliseconds are cut down to whole seconds and then split into hours, minutes and seconds;
    // the hours do not wrap at 24.
    long seconds = journeyTimeMillis / 1000L;
    arguments[0] = seconds / 3600L;
    arguments[1] = seconds % 3600L / 60L;
    arguments[2] = seconds % 60L;
    // For example, 3725999 ms gives 3725 s, which is formatted as 1:02:05.
    String timeString = String.format("%d:%02d:%02d", arguments);
    fragment.journeyStartText.setText(statusLabel);
    fragment.journeyWidget.setValue(speedValue);
    fragment.journeyTimeText.setText(timeString);
  }
}
