/*
 * Switches a whole category on or off when its count label is tapped, then syncs same-id
 * subcategories in other categories and redraws the list.
 */
package com.altevo.navigator.preferences;

import android.view.View;

import java.util.Iterator;
import java.util.Vector;

class PoiTypeToggleListener implements View.OnClickListener
{
	public final DisabledPoisDlg.PoiTypesAdapter owner;
	public final PoiType poiType;

	/**
	 * Constructor.
	 */
	public PoiTypeToggleListener(DisabledPoisDlg.PoiTypesAdapter owner, PoiType poiType) {
		this.owner = owner;
		this.poiType = poiType;
	}

	/**
	 * Toggles POI category disabled or enabled value.
	 */
	@Override
	public final void onClick(View v)
	{
		// subtypesCount holds the number of selected subcategories. If it is 0, every subcategory
		// is selected. Any other count, partial or full, clears them all, so 2/5 becomes 0/5 and
		// 5/5 becomes 0/5.
		int subtypesCount = poiType.countSelectedSubTypes();
		Vector subtypes = poiType.subTypes;
		if (subtypesCount == 0) // currently none is selected -> select all
		{
			Iterator it = subtypes.iterator();
			while (it.hasNext())
			{
				PoiSubType subType = (PoiSubType)it.next();
				subType.selected = true;
			}
		}
		else	// some is or all are selected -> select none
		{
			Iterator it = subtypes.iterator();
			while (it.hasNext())
			{
				PoiSubType subType = (PoiSubType)it.next();
				subType.selected = false;
			}
		}
		DisabledPoisDlg.PoiTypesAdapter.propagateSubTypeStates(owner, poiType);
		((DisabledPoisDlg.PoiTypesAdapter)owner.getOuter().poiListView.getAdapter()).notifyDataSetChanged();
	}
}
