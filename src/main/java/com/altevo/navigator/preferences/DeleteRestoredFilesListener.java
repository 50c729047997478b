package com.altevo.navigator.preferences;

import android.net.Uri;
import android.os.Bundle;

import androidx.documentfile.provider.DocumentFile;

import com.altevo.navigator.utils.CommonDlgs;

import java.util.List;

	/**
	 * Question-dialog callback. Both answers finish the activity with the same result bundle;
	 * positive first runs delete() on the DocumentFile of each URI.
	 */
	class DeleteRestoredFilesListener implements CommonDlgs.onQuestionButton {

		public final SettingsActivity activity;

		public final List uris;
		public final Bundle result;

		public DeleteRestoredFilesListener(SettingsActivity _settingsActivity, List _uris, Bundle _result) {
			activity = _settingsActivity;

			uris = _uris;
			result = _result;
		}

		@Override
		public final void onNegative() {

			activity.finishWithResult(result);
		}

		@Override
		public final void onPositive() {

			// Each element of uris must be a Uri or the cast throws. An empty list goes straight
			// to finishing.
			for (int i = 0; i < uris.size(); ++i) {
				Uri uri = (Uri) uris.get(i);
				DocumentFile df = DocumentFile.fromSingleUri(activity, uri);
				df.delete();
			}

			activity.finishWithResult(result);
		}

		@Override
		public final void onResult(boolean bMinimize) {

		}
	}
