/*
 * Click handler that opens a yes/no dialog and clears the trip through OdometersFragment$7 only
 * when the user confirms.
 */
package com.altevo.navigator.odometer;

import android.view.View;

import com.altevo.navigator.utils.CommonDlgs;

class OdometersFragment$1
  implements View.OnClickListener
{
  /**
   * Fragment that supplies the dialog's context and receives the clear request.
   */
  public final OdometersFragment fragment;

  public OdometersFragment$1(OdometersFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    // Clear the trip after confirmation.
    CommonDlgs.buildYesNoDialog(fragment.getContext(), 2132017380, 2132019281, new OdometersFragment$7(fragment)).show();
  }
}
