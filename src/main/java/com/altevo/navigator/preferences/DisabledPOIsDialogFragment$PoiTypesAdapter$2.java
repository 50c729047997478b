/*
 * Click handler for a POI type row that opens a DisabledSubPoisDlg for that type, using the
 * fragment's context.
 */
package com.altevo.navigator.preferences;

import android.app.Dialog;
import android.view.View;

class DisabledPOIsDialogFragment$PoiTypesAdapter$2 implements View.OnClickListener {
   public final DisabledPOIsDialogFragment.PoiTypesAdapter adapter;
   public final PoiType poiType;

   public DisabledPOIsDialogFragment$PoiTypesAdapter$2(DisabledPOIsDialogFragment.PoiTypesAdapter adapter, PoiType poiType) {
      this.adapter = adapter;
      this.poiType = poiType;
   }

   public void onClick(View view) {
      Dialog dialog = new DisabledSubPoisDlg(this.adapter.getFragment().getContext(), this.poiType);
      // The listener is attached before show, so the list refreshes whenever the dialog closes,
      // however it is dismissed.
      dialog.setOnDismissListener(new DisabledPOIsDialogFragment$PoiTypesAdapter$2$1(this));
      dialog.show();
   }
}
