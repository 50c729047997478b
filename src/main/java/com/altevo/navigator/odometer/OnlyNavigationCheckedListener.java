/*
 * Saves the state of a check box to shared preferences each time it changes, under the key named
 * by the cfg_odo_behaviour string resource.
 */
package com.altevo.navigator.odometer;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import com.altevo.navigator.R;

class OnlyNavigationCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  public final OdometersFragment fragment;
  public final SharedPreferences preferences;

  public OnlyNavigationCheckedListener(OdometersFragment fragment, SharedPreferences preferences)
  {
    this.fragment = fragment;
    this.preferences = preferences;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // On or off is immediately saved into settings.
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(fragment.getString(R.string.cfg_odo_behaviour), isChecked);
    // apply() writes to disk asynchronously, so the handler does not wait, while the in-memory
    // preferences hold the new value at once.
    editor.apply();
  }
}
