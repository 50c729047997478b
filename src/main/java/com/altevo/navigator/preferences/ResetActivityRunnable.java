/*
 * Runs a step of the backup activity, chosen by kind. Kinds 0 and 1 queue a Drive job for the
 * activity and lower its uploadsInProgress count. Any other kind builds the Drive backup dialog,
 * stores it in the activity and shows it.
 */
package com.altevo.navigator.preferences;

import com.altevo.navigator.support_utility.GoogleDriveBackup;

public final class ResetActivityRunnable implements Runnable {
	
	public final int kind;
	public final ResetToDefaultActivity activity;

	public ResetActivityRunnable(final ResetToDefaultActivity authActivity, final int kind) {

		this.kind = kind;
		this.activity = authActivity;
	}
	
	@Override
	public final void run() {

		switch (this.kind) {

		case 0: {

			final ResetToDefaultActivity activity = this.activity;

			final int[] idxs = ResetToDefaultActivity.labelResIds;

			GoogleDriveBackup.execute(new ResetToDefaultActivity$6(activity));
			// The count is lowered as soon as execute returns, not when the queued job finishes.
			activity.uploadsInProgress--;

			break;
		}

		case 1: {

			final ResetToDefaultActivity activity = this.activity;

			final int[] idxs = ResetToDefaultActivity.labelResIds;

			GoogleDriveBackup.execute(new ResetToDefaultActivity$7(activity));
			activity.uploadsInProgress--;

			break;
		}

		default: {

			final ResetToDefaultActivity activity2 = this.activity;

			final int[] idxs = ResetToDefaultActivity.labelResIds;

			activity2.driveBackupDialog = activity2.buildBackupDialog(true).a();
			activity2.driveBackupDialog.f().setOnHierarchyChangeListener(new ResetToDefaultActivity$2());
			activity2.driveBackupDialog.show();

			break;
		}
		}
	}
}
