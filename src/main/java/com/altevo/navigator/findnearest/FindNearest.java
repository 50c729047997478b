/*
 * Singleton front end for native nearest-place searches; every native call runs while holding the
 * inherited lock, so searches never overlap. For location info, a worker thread runs a screen
 * search and posts the result to the UI thread, which shows a dialog or, if a listener is set,
 * passes result names to it. Only the most recently started worker's result is handled. The static
 * block loads the native library when the class is initialized, before any native method can be
 * called.
 */
package com.altevo.navigator.findnearest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Toast;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.Log;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.CommonDlgs;

import java.util.Vector;

/**
 * FindNearest singleton, a holder of nearest search results
 */
public class FindNearest extends PlayerBase {
  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static FindNearest mInstance = null;
  /**
   * The only worker whose result is still handled; results from any earlier worker are dropped on
   * the UI thread.
   */
  private LocationInfoThread mWorker = null;
  /**
   * Null means results go to the dialog; set by getDisplayLocationInfo and cleared by
   * displayLocationInfoDialog.
   */
  private FindLocationListener mFindLocationListener;

  public interface FindLocationListener {
    void onResult(String[] results);
  }

  static {
    LibraryHelper.LoadLibrary("navigator");
  }

  public static FindNearest getInstance() {
    if (mInstance == null) {
      mInstance = new FindNearest();
    }

    return mInstance;
  }

  public native void init();

  public native void clean();

  // get all block names
  public NearestGroups getGroups() {
    synchronized (lock) {
      NearestGroups res = jniGetGroups();
      return res;
    }
  }

  private native NearestGroups jniGetGroups();

  // get listbox names for given group
  public NearestGroups getTypes(boolean imports, String poiCategory) {
    synchronized (lock) {
      // getBytes uses the platform default charset, and a null poiCategory throws
      // NullPointerException before the lock's work starts.
      NearestGroups res = jniGetTypes(imports, poiCategory.getBytes());
      return res;
    }
  }

  private native NearestGroups jniGetTypes(boolean imports, byte[] poiCategory);

  public static enum PositionSource {
    ENoSource,
    EMapCenter,
    EGpsPosition,
    EDestination,
    EAlongRoute,
    EMapPosition;

    static public PositionSource fromInt(int val) {
      // Maps 1 to 5 to the matching constants and anything else, including 0 or negatives, to
      // ENoSource, so fromInt(p.ordinal()) returns p for every constant.
      return val == 1 ? EMapCenter : (val == 2 ? EGpsPosition : (val == 3 ? EDestination : (val == 4 ? EAlongRoute : (val == 5 ? EMapPosition : ENoSource))));
    }
  };

  // find nearest from given position (searchSource) in group Types and for category
  public NearestResults find(PositionSource findWhere, String poiCategory, String poiSubCategory, int gpsLat, int gpsLon, int routeId, int radius) {
    synchronized (lock) {
      // The native side receives the enum ordinal, so reordering the constants changes the number
      // it gets.
      NearestResults res = jniFind(findWhere.ordinal(), poiCategory.getBytes(), poiSubCategory.getBytes(), gpsLat, gpsLon, routeId, radius);
      return res;
    }
  }

  private native NearestResults jniFind(int findWhereO, byte[] poiCategory, byte[] poiSubCategory, int gpsLat, int gpsLon, int routeId, int radius);

  // find nearest streets from given position (gpsLat, gpsLon)
  public NearestResults findStreet(int gpsLat, int gpsLon, int radius) {
    synchronized (lock) {
      NearestResults res = jniFindStreet(gpsLat, gpsLon, radius);
      return res;
    }
  }

  private native NearestResults jniFindStreet(int gpsLat, int gpsLon, int radius);

  // find nearest from given screen position
  public NearestResults findOnScreen(int screenX, int screenY, int radius) {
    return findOnScreen(screenX, screenY, radius, false);
  }

  public NearestResults findOnScreen(int screenX, int screenY, int radius, boolean quickInfo) {
    synchronized (lock) {
      NearestResults res = jniFindOnScreen(screenX, screenY, radius, quickInfo);

      return res;
    }
  }

  private native NearestResults jniFindOnScreen(int screenX, int screenY, int radius, boolean quickInfo);

  // used to get coordinates of found item as "lon,lat,zoom"
  private native String jniGetResultCoordinates(int resultIndex);

  public static class ViewInfo {

    /**
     * Takes lon before lat, the reverse of the field order below.
     */
    ViewInfo(Integer lon, Integer lat, Integer zoom) {
      mLat = lat;
      mLon = lon;
      mZoom = zoom;
    }
    Integer mLat;
    Integer mLon;
    Integer mZoom;
  };

  public ViewInfo getResultCoordinates(int resultIndex) {
    if (VERBOSE_LEVEL >= 2) {
      Log.getInstance().dump("FindNearest::getResultCoordinates()");
    }

    String result = null;
    synchronized (lock) {
      result = jniGetResultCoordinates(resultIndex);
      // A null from the native side returns early; parsing happens after the lock is released.
      if (null == result) {
        return null;
      }
    }

    // Expects "lon,lat,zoom": "5000000,180000000,12" gives mLon 5000000, mLat 180000000, mZoom 12;
    // fewer than three parts throw ArrayIndexOutOfBoundsException and non-numbers throw
    // NumberFormatException.
    String parts[] = result.split(",");
    return new ViewInfo(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
  }

  public void displayLocationInfoDialog(Activity parent, int x, int y) {
    // Clearing the listener makes the new worker's result open the dialog instead of calling back.
    mFindLocationListener = null;
    if (mWorker != null) {
      // interrupt only sets a flag, so an older search may still finish, but its result is dropped.
      // The listener is read when the result is handled, not when the search starts.
      mWorker.interrupt();
    }
    mWorker = new LocationInfoThread(parent, x, y);

    mWorker.start();
  }

  /**
   * @param resultListener - listener will be notified when result will be
   * available
   */
  public void getDisplayLocationInfo(Activity parent, int x, int y, FindLocationListener resultListener) {
    // Set before the new worker starts, so the UI callback sees it when the result arrives.
    mFindLocationListener = resultListener;
    if (mWorker != null) {
      mWorker.interrupt();
    }
    mWorker = new LocationInfoThread(parent, x, y);

    mWorker.start();
  }

  private class LocationInfoThread extends Thread {

    Activity mParent;
    int mX;
    int mY;
    NearestResults mRes;

    public LocationInfoThread(Activity parent, int x, int y) {
      mParent = parent;
      mX = x;
      mY = y;
    }

    @Override
    public void run() {
      // Runs on the worker thread with a fixed radius of 30 and quickInfo on, blocking while
      // another call holds the lock.
      mRes = FindNearest.getInstance().findOnScreen(mX, mY, 30, true);
      mParent.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Runs on the UI thread, so this check compares against whichever worker was started
          // last.
          if (FindNearest.this.mWorker != LocationInfoThread.this) {
            return;
          }
          if (FindNearest.this.mFindLocationListener != null) {
            returnLocationInfoResults(mRes, mParent);
          } else {
            displayLocationInfoResults(mRes, mParent);
          }
        }
      });
    }
  }

  public void displayLocationInfoResults(NearestResults res, final Activity parent) {
    if (null == res) {
      Toast.makeText(parent, parent.getString(R.string.show_on_streetview_failed), Toast.LENGTH_SHORT).show();
      return;
    }

    res.mItems = removeDuplicities(res.mItems);

    // Index 0 is resolved by the native side against its own result list, not the deduplicated
    // vector.
    final ViewInfo vi = getResultCoordinates(0);
    if (null == vi) {
      Toast.makeText(parent, parent.getString(R.string.show_on_streetview_failed), Toast.LENGTH_SHORT).show();
      return;
    }

    // Divides by 3600000 in float before widening, e.g. 180000000 becomes "50.0".
    final String strLon = Double.toString(vi.mLon.intValue() / 3600000.f);
    final String strLat = Double.toString(vi.mLat.intValue() / 3600000.f);

    AlertDialog.Builder builder = new AlertDialog.Builder(parent);
    CommonDlgs.setNightModeScheme(parent, builder);
    builder.setNeutralButton(parent.getString(R.string.show_on_streetview), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface arg0, int arg1) {
        // The URI puts latitude before longitude, the reverse of the ViewInfo string.
        final String uri = "google.streetview:cbll=" + strLat + "," + strLon + "&cbp=1,180,,0,1.0";
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Starting the activity fails when nothing can handle the URI, and that case shows a toast
        // instead.
        try {
          parent.startActivity(myIntent);
        } catch (Exception e) {
          Toast toast = Toast.makeText(parent, parent.getString(R.string.streetview_not_installed), Toast.LENGTH_SHORT);
          toast.show();
        }
      }
    });

    // show detailed info about the point i.g. city, address ...
    ListView lv = new ListView(parent);
    // The detailed adapter shows the deduplicated items inside the dialog.
    NearestResAdapter adapter = new NearestResAdapter(parent, true);
    adapter.setDetailed(true);
    adapter.setItems(res.mItems, false);
    lv.setAdapter(adapter);
    builder.setView(lv);

    builder.setTitle(R.string.location_info);
    builder.setIcon(R.drawable.ic_alert_info);

    AlertDialog mDlgLocationInfo = builder.create();
    mDlgLocationInfo.show();
  }

  private void returnLocationInfoResults(NearestResults res, Activity mParent) {
    if (mFindLocationListener == null) {
      // Only called when the listener was non-null at the UI-thread check.
      throw new NullPointerException();
    }
    if (null == res) {
      // A failed search reports an empty array, never null.
      mFindLocationListener.onResult(new String[0]);
      return;
    }
    res.mItems = removeDuplicities(res.mItems);

    final int results = res.mItems.size();
    String[] textResults = new String[results];
    for (int i=0; i<results; ++i) {
      textResults[i] = res.mItems.get(i).mName;
    }
    mFindLocationListener.onResult(textResults);
  }

  private Vector<NearestResult> removeDuplicities(Vector<NearestResult> items) {
    // Keeps the first occurrence of each item in order, using equals through contains; null input
    // gives an empty vector.
    Vector<NearestResult> res = new Vector<NearestResult>();
    if (items != null) {
      for (int i = 0; i < items.size(); i++) {
        if (!res.contains(items.get(i))) {
          res.add(items.get(i));
        }
      }
    }

    return res;
  }

  private native void jniNearestResultAction(int action, int[] indexes);

  public void performResultAction(MapActivity.MapAction action, int[] indices) {
    synchronized (lock) {
      // As with find, the native side receives the enum ordinal.
      jniNearestResultAction(action.ordinal(), indices);
    }
  }
}
