/*
 * Hosts the nearest-search fragment from its layout and lets that fragment decide whether back
 * closes the activity.
 */
package com.altevo.navigator.findnearest;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.R;

public class NearestActivity extends MpfcActivity {
  public static final int DILAOG_PROGRESS = 0x2a;

  private NearestFragment mFragment = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nearest);
  }

  @Override
  public void onAttachFragment(Fragment fragment) {
    // The cast assumes every attached fragment is a NearestFragment.
    mFragment = ((NearestFragment) fragment);
    super.onAttachFragment(fragment);
  }

  @Override
  public void onBackPressed() {
    // Closes the activity when no fragment is attached or the fragment returns true.
    if ((mFragment == null) || mFragment.onBackPressed()) {
      super.onBackPressed();
    }
  }
}
