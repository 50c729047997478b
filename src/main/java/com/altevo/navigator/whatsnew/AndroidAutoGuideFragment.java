/*
 * Shows a three-step Android Auto setup guide. The Next button goes to AutoGuideStepListener,
 * which reads and changes the public step, image and text fields declared here. The Skip button
 * goes to DialogAnswerListener with code 1. onViewCreated gives the view with id auto a transition
 * name for shared-element transitions.
 */
package com.altevo.navigator.whatsnew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;

import unnamed.DialogAnswerListener;

public class AndroidAutoGuideFragment extends Fragment {

	public enum STEP {
		DOWNLOAD_APP,
		CONNECT,
		REMOVE_WIZARD
	}

	/**
	 * Every new fragment starts at DOWNLOAD_APP, and the listener only ever moves it forward.
	 */
	public STEP step = STEP.DOWNLOAD_APP;
	public ImageView guideImage;
	public TextView statusText;

	@Nullable
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_android_auto_guide, container, false);
		((Button) view.findViewById(R.id.btn_next)).setOnClickListener(new AutoGuideStepListener(this));
		final Button btnSkip = view.findViewById(R.id.btn_skip);
		btnSkip.setOnClickListener(new DialogAnswerListener(this, 1));

		// These fields are set before the view is returned, so they are filled in before any click
		// can reach the listener.
		guideImage = view.findViewById(R.id.guide_img);
		statusText = view.findViewById(R.id.guide_text);

		return view;
	}

	@Override
	public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		ViewCompat.setTransitionName(view.findViewById(R.id.auto), "auto_image");
	}
}
