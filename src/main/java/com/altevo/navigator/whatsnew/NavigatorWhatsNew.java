/*
 * Hosts WhatsNewFragment in a day-themed activity and reports to its caller how it closed: Back
 * gives RESULT_CANCELED and the accept button gives RESULT_OK.
 */
package com.altevo.navigator.whatsnew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.R;

public class NavigatorWhatsNew extends MpfcActivity {

	@Override
	public final void onBackPressed() {
		setResult(Activity.RESULT_CANCELED, null);
		super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that it applies to the views inflated
		// afterwards.
		setTheme(MpfcActivity.getDayThemeResId(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appcompat_empty);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setReorderingAllowed(true);
			transaction.add(R.id.whats_new_container, WhatsNewFragment.class, null);
			transaction.commit();
		}
	}

	/**
	 * The accept button finishes with RESULT_OK, which the caller tells apart from Back's
	 * RESULT_CANCELED.
	 */
	public void acceptButtonClicked(View view) {
		setResult(Activity.RESULT_OK, null);
		finish();
	}
}
