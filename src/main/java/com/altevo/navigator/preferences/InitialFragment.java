/*
 * Hosts the first-run setup screen and keeps an InitialSetupFragment in the settings container of
 * the parent fragment manager. onCreate places that child on a fresh start, and onResume puts it
 * back whenever the container holds something else. The Continue button's click goes to a listener
 * that receives this fragment.
 */
package com.altevo.navigator.preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altevo.navigator.R;

import unnamed.CommonUtils;
import unnamed.DelegatingClickListener;
import unnamed.NightModeHelper;

public class InitialFragment extends Fragment
{
	public InitialFragment() {
		super(R.layout.fragment_initial);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Skipped after recreation because the fragment manager restores the child from saved
		// state; replacing it again would swap it for a new one.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getParentFragmentManager();
			FragmentTransaction fragmentTransaction
			= CommonUtils.newFragmentTransaction(fragmentManager, fragmentManager);
			fragmentTransaction.replace(R.id.settings, new InitialSetupFragment(), null);
			fragmentTransaction.commit();
		}
	}


	@Override
	public final void onResume()
	{
		super.onResume();
		// Places the child on resume only when the container does not already hold it, using the open transition.
		FragmentManager fragmentManager = getParentFragmentManager();
		// Any other fragment in the container, or none, is replaced; an existing
		// InitialSetupFragment is left in place.
		if (!(fragmentManager.findFragmentById(R.id.settings) instanceof InitialSetupFragment)) {
			FragmentTransaction fragmentTransaction
			= CommonUtils.newFragmentTransaction(fragmentManager, fragmentManager);
			fragmentTransaction.replace(R.id.settings, new InitialSetupFragment(), null);
			// fragment open transition
			fragmentTransaction.setTransition(4097);
			fragmentTransaction.commit();
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// The view exists only from here on, so the button is wired in onViewCreated and not in
		// onCreate.
		Button button = view.findViewById(R.id.buttonContinue);
		button.setOnClickListener(new DelegatingClickListener(this, (byte) 6));

		NightModeHelper.setupInsets(view.findViewById(R.id.my_toolbar), view.findViewById(R.id.container), true, null, getResources());
	}
}
