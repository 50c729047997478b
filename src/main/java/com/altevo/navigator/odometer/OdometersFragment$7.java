/*
 * Answer handler for the clear-trip dialog. Only the positive button acts, and it forwards to the
 * fragment's listener. The negative and result callbacks do nothing.
 */
package com.altevo.navigator.odometer;

import com.altevo.navigator.utils.CommonDlgs;

class OdometersFragment$7
  implements CommonDlgs.onQuestionButton
{
  public final OdometersFragment fragment;

  public OdometersFragment$7(OdometersFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onNegative() {}

  @Override
  public final void onPositive()
  {
    fragment.mListener.clearTrip();
  }

  @Override
  public final void onResult(boolean result) {}
}
