/*
 * Records a subcategory checkbox change in the dialog's working array at the row's position; the
 * PoiSubType itself changes only when OK is pressed.
 */
package com.altevo.navigator.preferences;

import android.widget.CompoundButton;

/**
 * Subtype checkbox change listener.
 */
class SubPoiCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	public final DisabledSubPoisDlg.PoiSubTypesAdapter owner;
	public final int position;

	/**
	 * Constructor.
	 */
	public SubPoiCheckedChangeListener(DisabledSubPoisDlg.PoiSubTypesAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// The position was fixed when the row was inflated and indexes both checkedStates and
		// poiType.subTypes.
		owner.getOuter().checkedStates[position] = b;
	}
}
