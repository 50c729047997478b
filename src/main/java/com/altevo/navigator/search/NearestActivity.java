package com.altevo.navigator.search;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;

import unnamed.BackPressCallback;
import unnamed.NightModeHelper;

/**
 * It contains only NearestFragment a really does all the things related to Nearest POIs.
 * Here is only the NearestFragment created and managed.
 */
public class NearestActivity extends NightModeHelper {
   /**
    * Fallback for missing lat or lon extras in NearestFragment.
    */
   public final static int DEFAULT_VALUE = 0;
   public NearestFragment nearestFragment = null;

   /**
    * Every attached fragment is cast to NearestFragment, so attaching a fragment of any other type
    * throws ClassCastException.
    */
   @Override public final void onAttachFragment(Fragment fragment) {
      nearestFragment = (NearestFragment)fragment;
      super.onAttachFragment(fragment);
   }   // onAttachFragment

   @Override public final void onCreate(Bundle savedInstanceState) {
      // the activity brings its own toolbar: the app theme (no action bar) is set before the window is made
      setTheme(NightModeHelper.getThemeResId(this));
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_nearest);

      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_activity);
      setSupportActionBar(toolbar);

      if (getSupportActionBar() != null) {
         getSupportActionBar().hide();
      }

      getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, (byte) 5));
   }   // onCreate


}
