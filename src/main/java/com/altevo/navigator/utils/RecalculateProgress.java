/*
 * Shows a modal progress dialog while a route is being recalculated, acting as a route
 * recalculation listener whose start callback shows the dialog and whose finish callback hides it.
 * Both show and hide post their work through runOnUiThread, so they may be called from a
 * background thread. mIsProgressVisible records whether the dialog is up, and the Cancel button
 * aborts the recalculation by setting the routing engine's breakProgress flag.
 */
package com.altevo.navigator.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

public class RecalculateProgress implements RtgNav.RouteRecalculateListener
{
  private ProgressDialog mProgress = null;
  private NavigatorApplication mApp = null;
  private Activity mActivity = null;
  private boolean mIsProgressVisible = false;

  public RecalculateProgress( Activity activity )
  {
    mApp = (NavigatorApplication) activity.getApplication();
    mActivity = activity;
    mProgress = new ProgressDialog( activity );
    mProgress.setTitle( "" );
    mProgress.setMessage( activity.getString( R.string.calculating_route ) );
    // With cancelable false, the back key does not close the dialog, so only the Cancel button or
    // hide() closes it.
    mProgress.setCancelable( false );
    mProgress.setOwnerActivity( mActivity );
    mProgress.setButton( DialogInterface.BUTTON_NEGATIVE, activity.getString( android.R.string.cancel ), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick( DialogInterface dialog, int which )
      {
        // abort recalculation
        mApp.routingEngine.breakProgress = true;
        dialog.dismiss();
        // Clearing the flag here makes a later hide() skip dismissing a dialog that is already
        // closed.
        mIsProgressVisible = false;
      }
    } );
  }

  public void show()
  {
    mActivity.runOnUiThread( new Runnable()
    {
      @Override
      public void run()
      {
        if( mProgress != null )
        {
          mProgress.show();
          mIsProgressVisible = true;
        }
      }
    } );
  }

  public void hide()
  {
    mActivity.runOnUiThread( new Runnable()
    {
      @Override
      public void run()
      {
        // Dismiss only when the dialog was shown and not already closed by Cancel.
        if( mProgress != null && mIsProgressVisible )
        {
          try
          {
            mProgress.dismiss();
          }
          catch( Exception e )
          {
            // A failure in dismiss is printed and swallowed, and the flag is still cleared below.
            e.printStackTrace();
          }
          mIsProgressVisible = false;
        }
      }
    } );
  }

  @Override
  public void onRecomputeStart()
  {
    show();
  }

  @Override
  public void onRecomputeFinish()
  {
    hide();
  }

}
