/*
 * Opens the subcategory dialog for one category when its name is tapped. It registers a dismiss
 * listener that propagates the edited states and redraws the category list.
 */
package com.altevo.navigator.preferences;

import android.app.Dialog;
import android.view.View;

class PoiTypeOpenListener implements View.OnClickListener
{
	public final DisabledPoisDlg.PoiTypesAdapter owner;
	public final PoiType poiType;

	/**
	 * Constructor
	 */
	public PoiTypeOpenListener(DisabledPoisDlg.PoiTypesAdapter owner, PoiType poiType) {
		this.owner = owner;
		this.poiType = poiType;
	}

	@Override
	public final void onClick(View v)
	{
		// The subdialog works on the same PoiType object, so its OK edits go straight into the
		// main dialog's poiTypes.
		Dialog subdlg = new DisabledSubPoisDlg(owner.getOuter().context, poiType);
		subdlg.setOnDismissListener(new PoiTypeDismissListener(this));
		subdlg.show();
	}
}
