/*
 * Builds a dialog from dialog_check_mcas and wires its start button to a DispatchingClickListener
 * with code 3. onStart puts the dialog back into its idle look each time it is shown: progress
 * bars hidden, the info text shown, state set to 1, the start label on the button, and the dialog
 * cancelable. The other fields (the mcas and results lists, the flags and mcasChecker from the app
 * data store) hold per-dialog state.
 */
package com.altevo.navigator.preferences;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.util.ArrayList;

import unnamed.DispatchingClickListener;
import unnamed.NavigatorStorage;

public class CheckMcasDialogFragment extends DialogFragment
{
	public Button startButton;
	public int state;
	public ArrayList<String> mcas = new ArrayList<>();
	public final ArrayList<String> results = new ArrayList<>();
	public ProgressBar progressBar, waitingProgressBar;
	public boolean checking = false;
	public TextView infoText;
	/**
	 * This is read once when the fragment is constructed, so NavigatorApplication.instance must
	 * already be set at that point.
	 */
	public final NavigatorStorage mcasChecker = NavigatorApplication.instance.getAppDataStore();
	public boolean started;

	@NonNull
	@Override
	public android.app.Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LayoutInflater inflater = getLayoutInflater();
		@SuppressLint("InflateParams")
		View view = inflater.inflate(R.layout.dialog_check_mcas, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(view);
		builder.setTitle(R.string.mca_check_title);
		progressBar = view.findViewById(R.id.progress_bar);
		waitingProgressBar = view.findViewById(R.id.waiting_progress);
		waitingProgressBar.setVisibility(View.GONE);
		infoText = view.findViewById(R.id.text);
		Button skipButton = view.findViewById(R.id.skip);
		skipButton.setText(R.string.map_toolbar_short_skip_waypoint);
		// The skip button is given a label but starts hidden.
		skipButton.setVisibility(View.GONE);
		startButton = view.findViewById(R.id.button);
		startButton.setOnClickListener(new DispatchingClickListener(this, (byte) 3));
		return builder.create();
	}

	@Override
	public void onStart()
	{
		// onStart runs every time the dialog becomes visible, so this reset repeats on each show.
		// It relies on onCreateDialog having already set these view fields.
		progressBar.setVisibility(View.GONE);
		waitingProgressBar.setVisibility(View.GONE);
		infoText.setText(R.string.mca_check_info);
		state = 1;
		startButton.setText(R.string.mca_check_start);
		setCancelable(true);
		super.onStart();
	}
}
