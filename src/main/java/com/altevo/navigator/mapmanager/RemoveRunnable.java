/*
 * Deletes the files of RegionActions marked for removal and reports to the DeleteFragment held by
 * the RemoverData through the UI thread of MapActivity.instance. A first pass counts the marked
 * items so progress can be shown as index of count. The second pass deletes each file, records its
 * result, posts a ProgressRunnable and then checks the shared cancelled flag. Every path ends by
 * posting ShowResultsRunnable, unless no MapActivity instance exists at that moment.
 */
package com.altevo.navigator.mapmanager;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.region.RegionAction;

import java.io.File;
import java.util.ArrayList;

class RemoveRunnable implements Runnable
{
	public final ArrayList regionActions;
	public final RemoverData m_remover;

	public RemoveRunnable(RemoverData remover, ArrayList RegionActions, FragmentActivity activity)
	{
		regionActions = RegionActions;
        m_remover = remover;
    }

	public void run()
	{
		int count = 0;
		RegionAction action;
		File targetFile;
		Activity UIactivity;

		for (Object regionAction : regionActions)
		{
			action = (RegionAction) regionAction;
			if (action.needsRemoval())
				count++;
		}

		// With nothing marked, results are shown at once and no item's removeResult is touched.
		if (count == 0)
		{
			UIactivity = MapActivity.instance;
			if (UIactivity == null)
				return;
			UIactivity.runOnUiThread(new ShowResultsRunnable(m_remover));
			return;
		}

		int index = 1;
		for (Object regionAction : regionActions)
		{
			action = (RegionAction) regionAction;
			if (action.needsRemoval())
			{
				targetFile = new File(action.directory, action.fileName);
				boolean removed = targetFile.delete();
				if (removed)
					action.removeResult = RegionAction.RemoveResult.REMOVE_SUCCESS;
				else
					action.removeResult = RegionAction.RemoveResult.REMOVE_FAILED;

				String name = action.name;

				UIactivity = MapActivity.instance;
				if (UIactivity != null)
					UIactivity.runOnUiThread(new ProgressRunnable(m_remover, name, count, index));

				boolean isCancelled;
				synchronized (m_remover)
				{
					isCancelled = m_remover.cancelled;
				}

				// Cancellation is only noticed after a file has been deleted. Items not yet
				// reached keep whatever removeResult they had before.
				if (isCancelled)
				{
					UIactivity = MapActivity.instance;
					if (UIactivity == null)
						return;
					UIactivity.runOnUiThread(new ShowResultsRunnable(m_remover));
					return;
				}
				index++;
			}
			else
			{
				action.removeResult = RegionAction.RemoveResult.REMOVE_NOT_STARTED;
			}

		}

		UIactivity = MapActivity.instance;
		if (UIactivity == null)
			return;
		UIactivity.runOnUiThread(new ShowResultsRunnable(m_remover));
	}
}
