package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;


import com.altevo.navigator.R;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.preferences.UserDataManager;

import java.io.File;

/**
* Handles changes of the data storage location preference.
*/
public final class ResetPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
	public final ResetToDefaultActivity activity;
	
	public ResetPreferenceChangeListener(final ResetToDefaultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceChange(final Preference preference, final Object o)
	{
		// The label id array is read but not used in this method.
		final int[] labelResIds = ResetToDefaultActivity.descriptionResIds;
		
		// Compare the previous value with the new one.
		
		final String string = preference.getSharedPreferences().getString(this.activity.getString(R.string.cfg_local_backups_directory_type), (String)"");
		final String s = (String)o;
		
		// When the new value equals the stored one nothing is done, but true is still returned so
		// the change is saved.
		if(!s.equals(string))
		{
			// Any value other than "app_directory" is treated as choosing a user directory.
			if(s.equals("app_directory"))
			{
				// Restore data from the "backup" dir in the app data dir.
				
				if(UserDataManager.restoreFromUserDir(this.activity, new File(ResetToDefaultActivity.getBackupDirectory(), "backup"), null, true))
				{
					DialogUtils.createMessageDialog(this.activity, R.string.cannot_select_folder, R.string.apk_storage_selected, 0, new MoveResultListener(this.activity, (byte) 0)).show();
				}
				else
				{
					// Nothing restored - keep the user directory value.
					
					this.activity.getSharedPreferences(PreferenceStore.getPreferencesName(this.activity), Context.MODE_PRIVATE).edit().putString(this.activity.getString(R.string.cfg_local_backups_directory_type), "user_directory").apply();
					
					DialogUtils.createWarningDialogWithListener(this.activity, R.string.cannot_select_folder, R.string.invalid_folder_or_apk_storage, 0, new MoveResultListener(this.activity, (byte) 1)).show();
					return false;
				}
			}
			else
			{
				// Let the user pick a new directory.
				
				final Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
				
				// Combines read, write, persistable and prefix URI grants for the picked tree.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
				// Request code 5 must match the one handled when the activity gets the tree
				// result.
				this.activity.startActivityForResult(intent, 5);
			}
		}
		
		// Accepts the change unless restoring from the app directory failed; the directory pick
		// result does not affect it.
		return true;
	}
}
