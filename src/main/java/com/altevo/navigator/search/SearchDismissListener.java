package com.altevo.navigator.search;

import android.content.DialogInterface;

/************************************************************************
 * CLass: SearchDismissListener
 *
 * Description: Listener going back to the preceding search context when
 *              a dialog is dismissed.
 *
 *************************************************************************/

public class SearchDismissListener implements DialogInterface.OnDismissListener
{

	private final SearchActivity activity;
	
	
	public SearchDismissListener(SearchActivity activity)
	{
		super();
		
		this.activity = activity;
	}
	
	
	/**
	 * The result of contextGo is ignored, so the input text is not updated here.
	 */
	public void onDismiss(DialogInterface dialog)
	{
		activity.search.contextGo(false);
	}
}
