/*
 * Reports the result of an unsubscribe request on the main thread. Status 200 logs success and
 * shows a completion dialog whose button removes a stored preference through DialogClickListener
 * kind 0. Any other status logs the code and shows an error dialog.
 */
package com.altevo.navigator.preferences;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.utils.log.LogCore;

public final class UnsubscribeResultTask implements Runnable {
	public final String email;
	public final UnsubscribeConfirmListener listener;
	public final int responseCode;
	
	public UnsubscribeResultTask(final UnsubscribeConfirmListener listener, final int responseCode, final String email) {
		this.listener = listener;
		this.responseCode = responseCode;
		this.email = email;
	}
	
	@Override
	public final void run() {
		final UnsubscribeConfirmListener listener = this.listener;
		final Fragment fragment = listener.fragment;
		final int responseCode = this.responseCode;
		final String email = this.email;
		// Only exactly 200 counts as success; other 2xx codes take the failure path.
		if (responseCode == 200) {
			LogCore.defaultLogger.info("Unsubscribing email '" + email + "' succeeded");
			// The fragment may have been detached while the request ran; with no context the
			// result is logged but no dialog is shown.
			if (fragment.getContext() == null) return;
			CommonDlgs.buildSimpleDialog(fragment.getContext(), R.string.unregister_activation_title, R.string.unreg_complete, 0, new DialogClickListener(listener, 0)).show();
		}
		else {
			LogCore.defaultLogger.error("Unsubscribing email '" + email + "' failed with code '" + responseCode + "'");
			if (fragment.getContext() == null) return;
			CommonDlgs.buildErrorDialogWithIds(fragment.getContext(), R.string.unregister_activation_title, R.string.unreg_failed, 0, null).show();
		}
	}
}
