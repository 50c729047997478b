/*
 * Hosts the vehicles manager screen. It registers a RecalculateProgress listener on the route
 * navigator each time the activity pauses and removes it on resume and on destroy. Key events go
 * to the application's volume key handler before normal dispatch.
 */
package com.altevo.navigator.vehiclesmanager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.RecalculateProgress;

public class VehiclesManagerActivity extends FragmentActivity
{
  private NavigatorApplication mApp = null;
  
  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    mApp = (NavigatorApplication) getApplication();
    setContentView( R.layout.activity_vehiclesmanager );
  }

  @Override
  protected void onPause()
  {
    // A new RecalculateProgress, tied to this activity, is created on every pause.
    mApp.rtgnav.addRouteRecalculateListener( new RecalculateProgress( this ) );
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    mApp.rtgnav.removeRouteRecalculateListener();
    super.onResume();
  }

  @Override
  protected void onDestroy()
  {
    // The listener added in onPause must not outlive this activity.
    mApp.rtgnav.removeRouteRecalculateListener();
    super.onDestroy();
  }

  //
  // Volume buttons
  //

  @Override
  public boolean dispatchKeyEvent( KeyEvent event )
  {
    // When the application handler consumes the event, returning true stops any further dispatch.
    if( mApp.processVolumeKbdEvents( this, event ) )
      return true;
    return super.dispatchKeyEvent( event );
  }

}
