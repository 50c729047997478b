/*
 * Moves the guide forward one step per click, from DOWNLOAD_APP to CONNECT to REMOVE_WIZARD. Each
 * of the first two steps swaps the image and text and then slides both in from the left. A click
 * at REMOVE_WIZARD instead ends the hosting activity with RESULT_OK.
 */
package com.altevo.navigator.whatsnew;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.altevo.navigator.R;

public final class AutoGuideStepListener implements View.OnClickListener {

	public final AndroidAutoGuideFragment fragment;

	public AutoGuideStepListener(AndroidAutoGuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {

		switch (fragment.step) {
			case DOWNLOAD_APP:
				fragment.step = AndroidAutoGuideFragment.STEP.CONNECT;
				fragment.guideImage.setImageResource(R.drawable.android_auto_header);
				fragment.statusText.setText(R.string.guide_auto_usb_connect);
				break;
			case CONNECT:
				fragment.step = AndroidAutoGuideFragment.STEP.REMOVE_WIZARD;
				fragment.guideImage.setImageResource(2131820544);
				fragment.statusText.setText(R.string.guide_auto_usb_remove);
				break;
			case REMOVE_WIZARD:
				fragment.getActivity().setResult(Activity.RESULT_OK, null);
				fragment.getActivity().finish();
				// Returning here skips the slide-in animation, because the activity is finishing.
				return;
		}

		// The same Animation instance runs on both views, so the image and the text slide in
		// together.
		Animation animation = AnimationUtils.loadAnimation(fragment.getContext(), android.R.anim.slide_in_left);
		fragment.guideImage.startAnimation(animation);
		fragment.statusText.startAnimation(animation);
	}
}
