/*
 * Runs one of several UI follow-ups, chosen by kind. Kinds 0 to 2 save the scale of a
 * MapScaleDialogFragment and then resume (0) or pause (1, 2) its callback. Kinds 3 to 5 show an
 * error on the backup activity. Any other kind asks the user of a DriveDownloadRunnable's activity
 * to confirm a backup, and confirming finishes that activity through DialogClickListener.
 */
package com.altevo.navigator.preferences;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;

public final class DialogRunnable implements Runnable {
	public final int kind;
	public final Object owner;

	public DialogRunnable(final Object owner, final int kind) {

		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void run() {

		switch (this.kind) {

		case 0: {

			MapScaleDialogFragment fragment = (MapScaleDialogFragment)this.owner;
			// Every map-scale case saves the scale first; only the callback call after it differs.
			fragment.saveScale();
			fragment.callback.resume();

			break;
		}

		case 1: {

			MapScaleDialogFragment fragment = (MapScaleDialogFragment)this.owner;
			fragment.saveScale();
			fragment.callback.pause();

			break;
		}

		case 2: {

			MapScaleDialogFragment fragment = (MapScaleDialogFragment)this.owner;
			fragment.saveScale();
			fragment.callback.pause();

			break;
		}

		// Cases 3 to 5 (owner: the backup screen) hide the progress dialog before showing the error.
		case 3: {

			final ResetToDefaultActivity activity = (ResetToDefaultActivity)this.owner;

			// The progress dialog may not exist yet, so it is null-checked before it is hidden.
			if (activity.progressDialog != null) {
				activity.progressDialog.hide();
			}

			CommonDlgs.buildErrorDialogWithIds(activity, R.string.app_name, R.string.network_is_not_available, 0, null).show();

			break;
		}

		case 4: {

			final ResetToDefaultActivity activity = (ResetToDefaultActivity)this.owner;

			if(activity.progressDialog != null) {
				activity.progressDialog.hide();
			}

			CommonDlgs.buildErrorDialogWithIds(activity, R.string.title_error, R.string.error_reading_from_drive, 0, null).show();

			break;
		}

		case 5: {

			final ResetToDefaultActivity activity = (ResetToDefaultActivity)this.owner;

			if(activity.progressDialog != null) {
				activity.progressDialog.hide();
			}

			CommonDlgs.buildErrorDialogWithIds(activity, R.string.title_error, R.string.error_reading_from_drive, 0, null).show();

			break;
		}

		default: {

			final DriveDownloadRunnable task = (DriveDownloadRunnable)this.owner;
			// Kind 1 sends DialogClickListener into its default branch, which finishes the
			// activity after its pending tasks.
			CommonDlgs.buildSimpleDialog(task.activity, 0, R.string.backup_confirm, 0, new DialogClickListener(task, 1)).show();

			break;
		}
		}

		return;
	}
}
