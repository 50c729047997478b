/*
 * Handles the positive click of two dialogs, chosen by kind. Kind 0 saves the voice language
 * picked in LanguagesDialogFragment: the engine spinner selects the engine, the language spinner
 * indexes that engine's code list, a changed code is written to shared preferences, and then the
 * settings activity is told. Any other kind restores the backup files checked in a list. It may
 * first pull the backup folder from the user directory, then copies each checked file from the
 * dated backup folder into app data, and finally posts a confirmation step to the main thread.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class RestoreDialogClickListener implements DialogInterface.OnClickListener {

	public final int kind;

	public final Object owner;
	public final Object payload;

	public RestoreDialogClickListener(final int kind, final Object obj, final Object obj2) {

		this.kind = kind;

		this.owner   = obj;
		this.payload = obj2;
	}

	// LanguagesDialogFragment || ResetToDefaultActivity

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {

		switch (this.kind) {

		case 0: {

			// selected sound engine and voice language
			LanguagesDialogFragment fragment = (LanguagesDialogFragment)this.owner;
			int sel = -1;
			if (fragment.engineSpinner != null) {
				sel = fragment.engineSpinner.getSelectedItemPosition();
			}
			// The engine spinner position maps to SoundEngine by ordinal, so position 1 gives
			// values()[1]. With no spinner or no selection the engine is NONE.
			LanguagesDialogFragment.SoundEngine engine = (sel >= 0) ? LanguagesDialogFragment.SoundEngine.values()[sel] : LanguagesDialogFragment.SoundEngine.SOUND_ENGINE_NONE;

			Spinner langSpinner = (Spinner) fragment.dialogView.findViewById(R.id.languageSpinner);

			sel = langSpinner.getSelectedItemPosition();
			String  langCode = null;

			switch (engine) {
				case SOUND_ENGINE_SYSTEM:
					if (sel >= 0) {
						langCode = fragment.systemLanguages.codes[sel];
					}
					break;
				case SOUND_ENGINE_RTG:
					if (fragment.ttsLanguages != null && sel >= 0) {
						langCode = fragment.ttsLanguages.codes[sel];
					}
					break;
				case SOUND_ENGINE_NONE:
					// For NONE the code is fixed to "none", but it is still saved only when the
					// language spinner has a selection.
					langCode = "none";
					break;
			}

			if (sel >= 0 && langCode != null) {
				// With sel at least zero langCode can still be null for RTG without languages,
				// so it is checked too.
				if (langCode.compareTo(fragment.selectedEngine) != 0) {
					fragment.selectedEngine = langCode;
					SharedPreferences prefs = (SharedPreferences)this.payload;
					prefs.edit().putString(fragment.getContext().getString(R.string.pref_extra_language), langCode).apply();
				}
			}

			// The settings activity is notified even when nothing was saved.
			fragment.settingsActivity.handleAction("ACTION_EXTRA_LANG");

			break;
		}

		default: {

			final ResetToDefaultActivity$1 listener1 = (ResetToDefaultActivity$1) this.owner;
			final ResetToDefaultActivity activity = listener1.outer;

			final String origin = (String)this.payload;
			final ArrayList<String> backupsToRestore = new ArrayList<String>();

			AlertDialog alertDialog = (AlertDialog)dialogInterface;

			ListView list = alertDialog.getListView();
			// List positions match ResetToDefaultActivity.fileNames one to one, so a checked item
			// m restores fileNames[m].
			for (int m = 0; m < list.getCount(); m++) {
				if (list.isItemChecked(m)) {
					backupsToRestore.add(ResetToDefaultActivity.fileNames[m]);
				}
			}

			// For the user-directory origin, only the backup named backupDirName is first copied
			// from the public folder into app data, and the source is kept, so the loop below
			// finds it locally.
			boolean fromBackupDir = origin != null && origin.equals("user_directory");
			if (fromBackupDir) {
				UserDataManager.restoreFromUserDir(activity, new File(ResetToDefaultActivity.getAppDataDir(), "backup"), activity.backupDirName, false);
			}

			// for each file
			for (String name : backupsToRestore) {

				boolean ok = false;
				String backupName = activity.backupDirName;

				File backupRoot = new File(ResetToDefaultActivity.getAppDataDir(), "backup");

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
				Date date;
				try {
					// The folder name comes from backupDirName, not from the file name, and must
					// parse as a fourteen-digit yyyyMMddHHmmss timestamp. If parsing fails, the
					// file is skipped. Formatting the parsed date back gives the folder to read
					// from.
					date = dateFormat.parse(backupName);
				} catch (ParseException e) {
					e.printStackTrace();
					date = null;
				}
				if (date != null) {
					File backupDir = new File(backupRoot, dateFormat.format(date.getTime()));
					if (backupDir.exists()) {
						ok = true;
						GoogleDriveBackup.UtilGD.log("Backup folder found");
					} else {
						GoogleDriveBackup.UtilGD.log("Backup folder not exist");
					}

					if (ok) {
						File outputFile	= new File(ResetToDefaultActivity.getAppDataDir(), name);
						File inputFile	= new File(backupDir, name);

						ok = GoogleDriveBackup.UtilGD.copyFile(inputFile, outputFile);

						if (ok) {
							// Once the preferences dump is copied, the preferences are reloaded
							// straight away.
							if (name.compareTo("preferences.dmp") == 0) {
								activity.restorePreferences();
							}
							name = name + " restored '" + inputFile + "' --> '" + outputFile + "'";
						} else {
							name = "Error restoring file '" + inputFile + "' --> '" + outputFile + "'";
						}
						GoogleDriveBackup.UtilGD.log(name);
					}
					else {
						// When the dated folder is missing, the activity's uploadsInProgress count
						// is lowered instead.
						activity.uploadsInProgress--;
					}
				}
			}

			if (fromBackupDir) {
				// deleteBackup is called with the same backup name after every checked file is
				// processed.
				ResetToDefaultActivity.deleteBackup(activity.backupDirName);
			}

			// continue on the main thread
			Handler handler = new Handler(Looper.getMainLooper());
			// ShowConfirmDialogRunnable kind 1 is queued on the main looper, so it runs after this
			// click handler returns.
			handler.post(new ShowConfirmDialogRunnable(listener1, 1));

			break;
		}
		}
	}

}
