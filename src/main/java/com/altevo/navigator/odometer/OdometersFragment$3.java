package com.altevo.navigator.odometer;

import com.altevo.navigator.utils.CommonDlgs;

class OdometersFragment$3
  implements CommonDlgs.onQuestionButton
{
  public final OdometersFragment fragment;

  public OdometersFragment$3(OdometersFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onNegative() {}

  @Override
  public final void onPositive()
  {
    // Reset the business odometer.
    fragment.mListener.setDistances(0.0F, Odometer.privateDistance);
    // Passes the static fields after setDistances, so the display shows whatever the listener
    // stored there.
    fragment.updateOdometers(Odometer.businessDistance, Odometer.privateDistance);
  }

  @Override
  public final void onResult(boolean result) {}
}
