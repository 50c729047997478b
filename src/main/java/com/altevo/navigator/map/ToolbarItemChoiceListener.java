/*
 * Saves the choice from a single-choice icon dialog as the toolbar item for one slot, storing the
 * chosen item's string form in default shared preferences under a key built from the toolbar's
 * prefix and the slot position.
 */
package com.altevo.navigator.map;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altevo.navigator.utils.SingleChoiceIcoDlg;

import java.util.Vector;

import unnamed.ItemType;

public class ToolbarItemChoiceListener implements SingleChoiceIcoDlg.onButtonPressed
{
  public final MapToolbar mapToolbar;
  public final int finalPos;
  public final Vector finalArr;

  public ToolbarItemChoiceListener(MapToolbar mapToolbar, int l, Vector vector)
  {
    this.mapToolbar = mapToolbar;
    finalPos = l;
    finalArr = vector;
  }

  @Override
  public void onItemPressed(int which)
  {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mapToolbar.getContext());
    SharedPreferences.Editor pref_ed = pref.edit();
    // which must index finalArr, and that element must be an ItemType or the cast throws.
    pref_ed.putString(mapToolbar.prefKeyPrefix + finalPos, ((ItemType) finalArr.get(which)).toString());
    // apply commits in memory at once and writes to disk in the background without reporting
    // failure.
    pref_ed.apply();
  }
}
