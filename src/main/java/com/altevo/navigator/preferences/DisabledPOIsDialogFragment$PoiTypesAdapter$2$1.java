/*
 * Dismiss listener for the subtype dialog opened from a POI type row. When that dialog closes, it
 * pushes that POI type's subtype state through the adapter and refreshes the fragment's list so
 * the edits show up.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;

class DisabledPOIsDialogFragment$PoiTypesAdapter$2$1 implements DialogInterface.OnDismissListener {
   public final DisabledPOIsDialogFragment$PoiTypesAdapter$2 parentListener;

   public DisabledPOIsDialogFragment$PoiTypesAdapter$2$1(DisabledPOIsDialogFragment$PoiTypesAdapter$2 parentListener) {
      this.parentListener = parentListener;
   }

   public void onDismiss(DialogInterface dialog) {
      DisabledPOIsDialogFragment$PoiTypesAdapter$2 parentListener = this.parentListener;
      DisabledPOIsDialogFragment.PoiTypesAdapter adapter = parentListener.adapter;
      // Taking the adapter and poiType from the parent listener ties this step to the row whose
      // dialog was opened.
      DisabledPOIsDialogFragment.PoiTypesAdapter.propagateSubTypeState(adapter, parentListener.poiType);
      ((DisabledPOIsDialogFragment.PoiTypesAdapter)adapter.getFragment().listView.getAdapter()).notifyDataSetChanged();
   }
}
