/*
 * Combines four callback roles in one class; kind, target and payload are cast according to which
 * callback is invoked. As a DataPathSelector listener it handles a new map data path for
 * MapManagerPreferenceFragment. As a preference click listener it asks the user to confirm
 * unregistering an email. As a success listener it takes a drive file id and starts the download;
 * as a failure listener it counts failed backup uploads or failed reads. onSuccess registers a
 * kind 4 instance as the download's failure listener, and that instance shares the task's pending
 * counter.
 */
package com.altevo.navigator.preferences;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.Preference;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.altevo.navigator.Installation;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.DataPathSelector;
import com.altevo.navigator.utils.Storage;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DialogUtils;
import unnamed.DriveTaskCallable;
import unnamed.MultiActionRunnable;
import unnamed.TaggedHolder;

/**
 * Shared listener; the handled case depends on kind and on the called listener method
 */

public final class MultiActionListener implements Preference.OnPreferenceClickListener, DataPathSelector.OnOkListener, OnSuccessListener, OnFailureListener {

	public final int kind;

	public final Object target;
	public final Object payload;

	public MultiActionListener(final int kind, final Object target, final Object payload) {

		this.kind		= kind;
		this.target		= target;
		this.payload	= payload;
	}

	// MapManagerPreferenceFragment

	@Override
	public void onPathSelected(String path, Storage.Type storageType) {

		final MapManagerPreferenceFragment fragment = (MapManagerPreferenceFragment)this.target;
		final Preference preference	= (Preference)this.payload;

		// The current resource path is the parent of the installation root; for example, a root of
		// /sdcard/Nav/data gives /sdcard/Nav.
		String curRes = NavigatorApplication.instance.getInstallation().rootDir.toString();
		curRes = curRes.substring(0, curRes.lastIndexOf("/"));

		// move resources
		if(!path.equals(curRes)) {

			// If the chosen folder already holds an atlas, a yes/no dialog asks the user first.
			// Otherwise the path goes back to the settings activity in a result bundle keyed by
			// pref_storage_data.
			if (Installation.hasAtlasFile(path)) {

				DialogUtils.createYesNoDialog(fragment.getActivity(), 0, R.string.dlg_res_folder_exists, new TaggedHolder((byte) 15, fragment, path, false)).show();
			}
			else {

				Bundle bundle;
				bundle = new Bundle();
				bundle.putString(fragment.getString(R.string.pref_storage_data), path);

				fragment.settingsActivity.finishWithResult(bundle);
			}
		}

		// select new summary according to storage type
		if (preference.isVisible()) {

			final String summary = (storageType == Storage.Type.INTERNAL) ?
					fragment.getString(R.string.storage_internal) : fragment.getString(R.string.storage_external_recommended);

			preference.setSummary(summary);
		}
	}

	// Unregister preference listener

	@Override
	public boolean onPreferenceClick(Preference preference) {

		final AdvancedPreferenceFragment fragment = (AdvancedPreferenceFragment)this.target;
		final String email = (String)this.payload;

		String summary = fragment.getString(R.string.unreg_enter_code);
		// The email is added in single quotes and followed by a question mark, so the prompt reads
		// as a question.
		summary += " '" + email + "'?";

		CommonDlgs.buildYesNoDialogText(fragment.getContext(), fragment.getString(R.string.unregister_activation_title),
				summary, new UnsubscribeConfirmListener(fragment, email)).show();

		return true;
	}

	// kind 2 (target: the backup screen): backup upload failed, otherwise reading a drive file failed

	@Override
	public void onFailure(Exception e) {
		final String fileName;

		switch (this.kind) {
		case 2: {

			final ResetToDefaultActivity activity = (ResetToDefaultActivity) this.target;
			fileName = (String)this.payload;

			final Dialog dialog = activity.progressDialog;
			if (dialog != null) {
				dialog.hide();
			}

			GoogleDriveBackup.UtilGD.log("Unable to create backup file: " + e);

			// Each failure adds to the count. The error is shown and the job for fileName is
			// started only when failures plus successes reach the total; for example, with a total
			// of 3 and 2 done, this failure makes 3.
			activity.uploadFailed++;
			if (activity.uploadFailed + activity.uploadDone == activity.uploadTotal) {

				// Uses the JSON error content when available, otherwise the exception text.
				final String response = (e instanceof GoogleJsonResponseException)
						? ((GoogleJsonResponseException)e).getContent() : e.toString();

				final Handler handler = new Handler(Looper.getMainLooper());
				// MultiActionRunnable kind 5 receives the activity and the response text; posting
				// queues it on the main thread.
				handler.post(new MultiActionRunnable(5, activity, response));

				Tasks.call(GoogleDriveBackup.executor, new DriveTaskCallable(fileName, 1));

				return;
			}

			return;
		}

		default: {

			final DriveDownloadRunnable task = (DriveDownloadRunnable)this.target;
			final AtomicInteger pending = (AtomicInteger)this.payload;

			GoogleDriveBackup.UtilGD.log("Couldn't read file: " + e);

			// A failed read still counts as a finished part: the shared counter drops by one and
			// the new value is reported.
			task.onPartDone(pending.addAndGet(-1));
			return;
		}
		}
	}

	// drive file id found, download it

	@Override
	public void onSuccess(Object object) {

		final DriveDownloadRunnable task = (DriveDownloadRunnable)this.target;
		final String fileName = (String)this.payload;
		final String fileId = (String)object;

		GoogleDriveBackup.UtilGD.log(fileName + " found");

		// The found id is downloaded on the Drive executor. Its success and failure listeners
		// receive the same counter, task.pending, so either outcome is applied to one shared
		// count.
		final Task downloadTask = Tasks.call(GoogleDriveBackup.executor, new DriveTaskCallable(fileId, 0));

		AtomicInteger atomicInteger = task.pending;

		downloadTask.addOnSuccessListener(new DownloadResultListener(task, fileName, atomicInteger));
		downloadTask.addOnFailureListener(new MultiActionListener(4, task, atomicInteger));

	}
}
