/*
 * Copies a GPX file into the app's private files directory, then offers that copy to other apps
 * through a share chooser. The source is read in 1 KB chunks into a stream from openFileOutput.
 * The copy is then turned into a content URI under the app's FileProvider authority, so the
 * receiving app can read it. If the output cannot be opened, the method returns silently; copy or
 * URI failures show a generic error toast. GpxExportSuccess runs the same share later from a
 * stored file URI.
 */
package com.altevo.navigator.gps.io;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.altevo.navigator.R;
import com.altevo.navigator.myplaces.MyRoutesRecyclerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GPXExport
{
  public static String lastPath = null;
  public static ArrayList pendingFiles = null;
  
  public static void shareGpxFile(Activity activity, String filePath)
  {
    if (activity == null || filePath == null || filePath.isEmpty())
      return;
    
    File file = new File(filePath);
    // The private copy is named by MyRoutesRecyclerAdapter.extractName applied to the base name
    // only, so the source directory plays no part in the shared name.
    String fileName = MyRoutesRecyclerAdapter.extractName(file.getName(), false);
    FileOutputStream out = null;
    
    try 
    {
      // MODE_PRIVATE replaces any earlier copy with the same name, so sharing the same route twice
      // reuses one file.
      out = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
    }
    catch (FileNotFoundException e) 
    {
      e.printStackTrace();
      return;
    }  
    catch (Exception e) 
    {
      e.printStackTrace();
      return;
    }
    
    InputStream in = null;
    try 
    {
      in = new FileInputStream(filePath);
      byte[] buffer = new byte[1024];
      int read;
      
      // read returns -1 at end of stream, which ends the loop.
      while ((read = in.read(buffer)) > 0) 
      {
        out.write(buffer, 0, read);
      }
      in.close();
      out.close();
    }
    catch (IOException e) 
    {
      e.printStackTrace();
      Toast.makeText(activity, activity.getString(R.string.str_unknown_error), Toast.LENGTH_LONG).show();
      return;
    }
    finally
    {
      try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
      try { out.close(); } catch (IOException e) { e.printStackTrace(); }
    }

    // getFileStreamPath resolves the name in the same directory openFileOutput wrote to, so this
    // points at the fresh copy.
    Uri FileUri = Uri.fromFile(activity.getFileStreamPath(fileName));
    Uri contentUri = null;
    
    try
    {
      // getUriForFile throws when the file lies outside the paths configured for this authority;
      // that case ends here with an error toast.
      contentUri = FileProvider.getUriForFile(activity, activity.getString(R.string.str_file_provider_authority), new File(FileUri.getPath()));
      
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Toast.makeText(activity, activity.getString(R.string.str_unknown_error), Toast.LENGTH_LONG).show();
      return;
    }


    
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.setType("*/*");
    // The read grant lets the chosen app open the content URI without any storage permission of
    // its own.
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
    
    try
    {
      activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.str_share_settings)));                  
    }    
    catch (ActivityNotFoundException ex)
    {
      Toast.makeText(activity, activity.getString(R.string.str_no_suitable_app), Toast.LENGTH_LONG).show();
    }
  }

  /** Posted on the UI thread when a route was exported: shares the written GPX file. */
  public static class GpxExportSuccess implements Runnable
  {
    public final Activity activity;
    public final Uri fileUri;

    public GpxExportSuccess(Activity activity, Uri fileUri)
    {
      this.activity = activity;
      this.fileUri = fileUri;
    }

    @Override
    public void run()
    {
      // fileUri must be a file URI, because its path is opened directly as a local file.
      shareGpxFile(activity, fileUri.getPath());
    }
  }
}
