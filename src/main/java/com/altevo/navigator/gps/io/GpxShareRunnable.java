/*
 * A Runnable that shares a GPX file through GPXExport.shareGpxFile, passing the given URI's path,
 * which must be a readable local file path.
 */
package com.altevo.navigator.gps.io;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

class GpxShareRunnable
implements Runnable 
{
  public final Uri uri;
  public final FragmentActivity activity;

  public GpxShareRunnable(FragmentActivity activity, Uri uri) 
  {
    this.activity = activity;
    this.uri = uri;
  }

  @Override
  public final void run() 
  {
    String filePath = this.uri.getPath(); 
    GPXExport.shareGpxFile(this.activity, filePath); 
  }
}
