/*
 * When a subcategory dialog closes, by OK or any other way, copies that category's subcategory
 * states to same-id subcategories in other categories and redraws the main list so the counts
 * update.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;

class PoiTypeDismissListener implements DialogInterface.OnDismissListener
{
	public final PoiTypeOpenListener opener;

	public PoiTypeDismissListener(PoiTypeOpenListener opener) {
		this.opener = opener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		DisabledPoisDlg.PoiTypesAdapter owner = opener.owner;
		DisabledPoisDlg.PoiTypesAdapter.propagateSubTypeStates(owner, opener.poiType);
		((DisabledPoisDlg.PoiTypesAdapter)owner.getOuter().poiListView.getAdapter()).notifyDataSetChanged();
	}
}
