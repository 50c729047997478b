package com.altevo.navigator.odometer;

import com.altevo.navigator.utils.CommonDlgs;

class OdometersFragment$4
  implements CommonDlgs.onQuestionButton
{
  public final OdometersFragment fragment;

  public OdometersFragment$4(OdometersFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onNegative() {}

  @Override
  public final void onPositive()
  {
    // Reset the private odometer.
    fragment.mListener.setDistances(Odometer.businessDistance, 0.0F);
    fragment.updateOdometers(Odometer.businessDistance, Odometer.privateDistance);
  }

  @Override
  public final void onResult(boolean result) {}
}
