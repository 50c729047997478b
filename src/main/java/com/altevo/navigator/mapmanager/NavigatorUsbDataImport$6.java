/*
 * After an animation ends, and only while the importer is resumed, posts a ClearResultsRunnable to
 * the content layout to run 1.5 seconds (1500 ms) later.
 */
package com.altevo.navigator.mapmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class NavigatorUsbDataImport$6 extends AnimatorListenerAdapter {

	public final NavigatorUsbDataImport owner;

	public NavigatorUsbDataImport$6(NavigatorUsbDataImport importer)
	{
		this.owner = importer;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		if (owner.resumed)
			owner.contentLayout.postDelayed(new ClearResultsRunnable(this, 1), 1500L);
	}
}
