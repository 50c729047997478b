/*
 * Cancel listener that also calls saveDisabledPois, so cancelling the POI dialog saves the choices
 * the same way a button click does.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;

class DisabledPOIsDialogFragment$2 implements DialogInterface.OnCancelListener {
   public final DisabledPOIsDialogFragment fragment;

   public DisabledPOIsDialogFragment$2(DisabledPOIsDialogFragment fragment) {
      this.fragment = fragment;
   }

   public void onCancel(DialogInterface dialog) {
      this.fragment.saveDisabledPois();
   }
}
