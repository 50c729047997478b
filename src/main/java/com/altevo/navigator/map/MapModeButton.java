/*
 * A floating button that shows an icon for the current navigation mode and, when clicked, asks
 * NavModeManager to choose a mode on a background thread. Unless a simulation or replay is
 * running, it first checks that GPS or the network provider is on and that a last location exists.
 * If a check fails, it shows a dialog through the MapFragment set as noProviderListener. Every
 * touch is consumed, and icon changes are sent to the UI thread.
 */
package com.altevo.navigator.map;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.navigation.SimulateRoute;

import unnamed.GpsLocationTracker;
import unnamed.ModeChangeListener;
import unnamed.NavModeManager;
import unnamed.OnStateListener;
import unnamed.StringUtils;
import unnamed.UiUpdateTask;

public class MapModeButton extends FloatingActionButton implements View.OnTouchListener, View.OnClickListener, ModeChangeListener
{
  public static final int INIT_FLAG = 0;
  public OnStateListener noProviderListener = null;
  public final Activity activity;
  public NavigatorApplication app = null;

  public MapModeButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    this.setOnTouchListener(this);
    // The context must be an Activity, and app stays null in the layout editor.
    activity = (Activity)context;
    if (!this.isInEditMode()) app = (NavigatorApplication)activity.getApplication();

    this.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.primary_dark__green)));
    updateIcon();
  }

  @Override
  public final void onClick(View v)
  {
    // Clicks do nothing while the map is in mode 3.
    if (app.mapInstance.mode == 3) return;

    // The provider checks are skipped while a simulation runs or a replay is playing.
    if (!SimulateRoute.getInstance().isRunning() && !app.logSession.player.isActive())
    {
      GpsLocationTracker gLT = GpsLocationTracker.getInstance(getContext());
      // This check fails only when GPS is off and the network provider is off or there is no
      // location manager, and dialog 20 is shown in that case.
      if (!gLT.isGpsEnabled() && (gLT.locationManager == null || !gLT.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
        if (noProviderListener != null) {
          // The listener must be a MapFragment, since it is cast to one to reach its activity.
          // Without a listener the click just returns.
          MapFragment mapFragment = (MapFragment)noProviderListener;
          mapFragment.getActivity().showDialog(20);
          updateIcon();
        }
        return;
      }
      // When a provider is on but no last location exists yet, dialog 21 is shown instead.
      if (gLT.getLastLocation() == null) {
        if (noProviderListener != null) {
          MapFragment mapFragment = (MapFragment)noProviderListener;
          mapFragment.getActivity().showDialog(21);
          updateIcon();
        }
        return;
      }
    }

    // chooseMode runs on its own thread, off the UI thread.
    new Thread(() -> NavModeManager.getInstance().chooseMode(), "MF MapModeButton::onClick").start();
  }

  @Override
  public final boolean onTouch(View v, MotionEvent ev)
  {
    // In mode 3 touches are swallowed without action. Otherwise ACTION_UP goes through onClick,
    // while move and down only refresh the icon.
    if (app.mapInstance.mode == 3) return true;

    if (ev.getAction() == MotionEvent.ACTION_UP)
    {
      onClick(v);
      return true;
    }
    else if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_DOWN) {
        updateIcon();
        return true;
      }
    return true;
  }

  @Override
  public final void onModeChanged(int s) {
    updateIcon();
  }
  
  public static int getIconForMode(int mode) {
    // The mode is mapped through StringUtils.ordinalOf before the switch. Ordinals 1 and 7 share
    // an icon, and any other unlisted ordinal gets ic_mode.
    switch (StringUtils.ordinalOf(mode)) {
      case 4: return R.drawable.ic_gps_north_not_fixed_white_24dp;
      case 0: return R.drawable.ic_navigate_36dp;
      case 1: //fall-through
      case 7:
        return R.drawable.ic_scrnbtn_route_zoom_36dp;
      case 2: return R.drawable.ic_scrnbtn_route_36dp;
      case 6: return R.drawable.ic_gps_rotate_not_fixed_white_24dp;
      case 8: return R.drawable.ic_outline_navigation_36dp;
      case 3: return R.drawable.ic_gps_north_fixed_white_24dp;
      case 5:return R.drawable.ic_explore_outline_white_24dp;

      default: return R.drawable.ic_mode;
    }
  }

  public final void updateIcon() {
    // The icon change is run through runOnUiThread, so updateIcon can be called from threads other
    // than the UI thread.
    int icon = getIconForMode(NavModeManager.getInstance().mode);
    if (icon != -1) {
      UiUpdateTask uiUpdateTask = new UiUpdateTask(this, icon, (byte)2);
      activity.runOnUiThread(uiUpdateTask);
    }
  }

  public void setNoProviderListener(OnStateListener listener) {
    this.noProviderListener = listener;
  }
}
