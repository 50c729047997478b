/*
 * Click listener for the POI dialog that passes every click to the fragment's saveDisabledPois,
 * whichever button index was pressed.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;

class DisabledPOIsDialogFragment$1 implements DialogInterface.OnClickListener {
   public final DisabledPOIsDialogFragment fragment;

   public DisabledPOIsDialogFragment$1(DisabledPOIsDialogFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.fragment.saveDisabledPois();
   }
}
