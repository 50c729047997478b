/*
 * On OK, copies the subdialog's working checkbox states back into the category's PoiSubType
 * objects index by index. After that the dismiss listener propagates them to other categories.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;

class SubPoiSaveClickListener implements DialogInterface.OnClickListener
{
	public final DisabledSubPoisDlg owner;

	public SubPoiSaveClickListener(DisabledSubPoisDlg owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
    {
		PoiType poiType = owner.poiType;
    	for (int j = 0; j < poiType.subTypes.size(); j++)
    	{
    		((PoiSubType)poiType.subTypes.get(j)).selected = owner.checkedStates[j];
    	}
    }
}
