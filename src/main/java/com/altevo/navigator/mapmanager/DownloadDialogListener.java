package com.altevo.navigator.mapmanager;

import android.content.DialogInterface;

/**
 * Buttons of the download page's dialogs. Kinds 0 to 3 (the region list could not be had, it
 * lists no maps, the data folder could not be made) close the map manager without a restart;
 * kind 4 ("no" to the download question) goes back to the region selection.
 */
public final class DownloadDialogListener implements DialogInterface.OnClickListener
{
	public final DownloadFragment fragment;
	public final byte kind;

	public DownloadDialogListener(DownloadFragment fragment, byte kind)
	{
		this.fragment = fragment;
		this.kind = kind;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (kind == 4)
		{
			DownloadFragment.downloadState = 4;
			return;
		}
		fragment.finishWithResult(false);
	}
}
