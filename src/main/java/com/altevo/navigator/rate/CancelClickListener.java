/*
 * Dialog button handler that cancels the dialog it is attached to when clicked.
 */
package com.altevo.navigator.rate;

import android.content.DialogInterface;

class CancelClickListener
	implements DialogInterface.OnClickListener
{
	public CancelClickListener()
	{}
	
	@Override
	public void onClick(DialogInterface dialogIf, int which)
	{
		dialogIf.cancel();
	}
}
