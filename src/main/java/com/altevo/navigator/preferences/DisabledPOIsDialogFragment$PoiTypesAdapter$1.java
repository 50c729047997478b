/*
 * Click handler for a POI type row that switches all of its subtypes at once. If none is selected,
 * every subtype is selected; otherwise every subtype is cleared. It then has the adapter propagate
 * the subtype state for that type and refreshes the fragment's list so the rows redraw.
 */
package com.altevo.navigator.preferences;

import android.view.View;

import java.util.Iterator;

class DisabledPOIsDialogFragment$PoiTypesAdapter$1 implements View.OnClickListener {
   public final DisabledPOIsDialogFragment.PoiTypesAdapter adapter;
   public final PoiType poiType;

   public DisabledPOIsDialogFragment$PoiTypesAdapter$1(DisabledPOIsDialogFragment.PoiTypesAdapter adapter, PoiType poiType) {
      this.adapter = adapter;
      this.poiType = poiType;
   }

   public void onClick(View view) {
      PoiType poiType = this.poiType;
      // select all sub types if none is selected, otherwise deselect all
      if(poiType.countSelectedSubTypes() == 0) {
         // Example: a type with 3 subtypes, 1 of them selected, takes the else branch and ends
         // with 0 selected; a second click then selects all 3.
         Iterator iterator = poiType.subTypes.iterator();

         while(iterator.hasNext()) {
            ((PoiSubType)iterator.next()).selected = true;
         }
      } else {
         Iterator iterator = poiType.subTypes.iterator();

         while(iterator.hasNext()) {
            ((PoiSubType)iterator.next()).selected = false;
         }
      }

      DisabledPOIsDialogFragment.PoiTypesAdapter adapter = this.adapter;
      // Runs after the flags are updated so it sees the final subtype states, and the list is
      // notified only afterwards.
      DisabledPOIsDialogFragment.PoiTypesAdapter.propagateSubTypeState(adapter, poiType);
      ((DisabledPOIsDialogFragment.PoiTypesAdapter)adapter.getFragment().listView.getAdapter()).notifyDataSetChanged();
   }
}
