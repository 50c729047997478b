/*
 * Handles a dialog button click by kind. Kind 0 comes from the unsubscribe success dialog and
 * removes the preference keyed by pref_kblanguage; any other kind finishes the activity of a
 * DriveDownloadRunnable after its pending tasks.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.altevo.navigator.R;

public final class DialogClickListener implements DialogInterface.OnClickListener {

	public final int	kind;
	public final Object target;

	public DialogClickListener(final Object obj, final int kind) {

		this.kind	= kind;
		this.target	= obj;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {

		switch (this.kind) {

		case 0: {

			// called from UnsubscribeResultTask
			final Context context = ((UnsubscribeConfirmListener)this.target).fragment.getContext();
			// The fragment may already be detached, which gives a null context; then nothing is
			// removed.
			if(context != null) {
				// Edits the default preferences file.
				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
				edit.remove(context.getString(R.string.pref_kblanguage));
				edit.apply();
			}

			break;
		}

		default: {

			final ResetToDefaultActivity activity = ((DriveDownloadRunnable)this.target).activity;
			activity.finishAfterPendingTasks(true);

			break;
		}
		}
	}

}
