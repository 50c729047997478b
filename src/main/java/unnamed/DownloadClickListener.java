/*
 * Click handler on the download page that either opens the USB data import screen or shows the
 * license key dialog. The choice depends on the showKeyDialog flag and on whether any pro license
 * is stored.
 */
package unnamed;

import com.altevo.navigator.ProVersion;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;

import java.util.List;

public final class DownloadClickListener implements View.OnClickListener {
	public final DownloadFragment fragment;
	public final boolean showKeyDialog;
	public final Context context;

	public DownloadClickListener(DownloadFragment downloadFragment, boolean showKeyDialog, Context context) {
		this.fragment = downloadFragment;
		this.showKeyDialog = showKeyDialog;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// The import path needs both the flag and a non-empty license list. The activity starts
		// for a result with request code 39, and nothing happens when the fragment has no
		// activity.
		if (this.showKeyDialog && !ProVersion.getProLicenses(this.context).isEmpty()) {
			List list = DownloadFragment.regionList;
			FragmentActivity activity = this.fragment.getActivity();
			if (activity != null) {
				activity.startActivityForResult(new Intent(activity, (Class<?>) NavigatorUsbDataImport.class), 39);
				return;
			}
			return;
		}
		// Otherwise a cancelable key dialog is shown with finishOnClose off and a code-26
		// ServiceHelper as its activation callback.
		KeyInsertDialogFragment keyInsertDialogFragment = new KeyInsertDialogFragment();
		keyInsertDialogFragment.setCancelable(true);
		keyInsertDialogFragment.finishOnClose = false;
		keyInsertDialogFragment.activationCallback = new ServiceHelper(this, keyInsertDialogFragment, (byte) 26);
		keyInsertDialogFragment.show(this.fragment.getActivity().getSupportFragmentManager(), "dialog");
	}
}
