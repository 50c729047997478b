package com.altevo.navigator.mapmanager;

import android.webkit.JavascriptInterface;

/**
 * JavaScript interface to communicate between the e-shop page and application.
 * The interface provides public methods that are accessible by the JavaScript.
 */
public class JavaScriptInterface
{
  private MapManagerActivity mContext = null;


  JavaScriptInterface(MapManagerActivity context)
  {
    mContext = context;
  }


  @JavascriptInterface
  public void finishOrder(String status)
  {
    if (mContext == null)
      return;

    if (status.equals("PROCESSING"))
    {
      // something is still going on
    }
    else if (status.equals("COMPLETED"))
    {
      // everything is done
      mContext.runOnUiThread(new Runnable()
      {
        public void run()
        {
          mContext.shoppingFinished(true);
        }
      });
    }
    else if (status.equals("CANCELED") || status.equals("FAILED") || status.equals("EXITED"))
    {
      // something has failed
      mContext.runOnUiThread(new Runnable()
      {
        public void run()
        {
          mContext.shoppingFinished(false);
        }
      });
    }
  }


  @JavascriptInterface
  public void showKeyboard(boolean keyboard)
  {
    if (mContext == null)
      return;
  }
}
