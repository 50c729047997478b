/*
 * Java front end to the native map engine. This singleton forwards view, mode, scale, marker, POI,
 * colour scheme and pixel copy requests to native methods, and each call holds the lock inherited
 * from PlayerBase so native calls are not interleaved. It keeps the current mode in a field, and
 * after a view change it pushes the new tile position to each Otis in otisList. getInstance
 * returns null until Core is initialized or when IntegrityCheck fails, and log lines are written
 * when defaultMode reaches 2 or 3.
 */
package com.altevo.navigator.map;

import android.graphics.Bitmap;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.map.gles.GLESRenderer;
import com.altevo.navigator.map.poi.PoiInfos;
import com.altevo.navigator.otis.Otis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import unnamed.CommonUtils;
import unnamed.FileLogger;
import unnamed.IntegrityCheck;
import unnamed.KeyValueEntry;
import unnamed.KeyValueList;

public class Map extends PlayerBase
{
	public final PoiInfos poiInfos;
	
	public boolean drawAccelerationEnabled;
	
	/**
	 * A raw Vector that setView2 and setUseDrawAcceleration iterate as Vector<Otis>, so only Otis
	 * objects may be added to it.
	 */
	public final Vector otisList = new Vector();

	/**
	 * Holds one of the Mode values and is 1 (NORMAL) right after construction.
	 */
	public int mode;

	/** Values of mode: the plain map, guidance, and the choice among computed routes. */
	/** Colour of a pressed map control (zoom buttons, manoeuvre panel). */
	public static final int COLOR_ACTIVE = 0xFF2196F3;

	public static final class Mode
	{
		public static final int NORMAL = 1;
		public static final int NAVIGATION = 2;
		public static final int CHOOSE_ROUTE = 3;
	}

  public static Map instance;
  
	private Map()
	{
		poiInfos = new PoiInfos();
		
		// A failed IntegrityCheck ends the whole process here instead of finishing the object.
		if (!IntegrityCheck.isValid()) android.os.Process.killProcess(android.os.Process.myPid());
		else {
			if (defaultMode >= 2) FileLogger.LOGGER.dump("Map::Map()");
			synchronized (lock) {
				jniInit();
			}
			mode = 1;
		}
		
	}

	public static Map getInstance()
	{
    // Returns null before Core is initialized, so callers must check the result for null.
    if (!Core.isInitialized()) return null;
	  
		if (instance == null) {
			instance = new Map();
		}
		// Checked on every call, so a later failure drops the cached instance and returns null.
		if (!IntegrityCheck.isValid()) instance = null;
		return instance;
	}
	
	public native void jniInit();
	
	public native PoiInfos jniGetAllPpiTypes();

  public native void jniClean();  
	
	/**
	 * Each native string has the form key|value, and the pipe is escaped because split takes a
	 * regex, so "a|b" gives key a and value b. A string without a pipe throws
	 * ArrayIndexOutOfBoundsException. Entries from the first native call get kind 1 and those from
	 * the second get kind 2, in that order.
	 */
	public final KeyValueList getMapColorSchemes()
	{
		if (defaultMode >= 2) FileLogger.LOGGER.dump("Map::mapColorSchemes()");
		String[] twoDSchemes;
		String[] twoAndThreeDSchemes;
		synchronized (lock) {
			twoDSchemes = jniGetMapColorSchemes(true, false);
			twoAndThreeDSchemes = jniGetMapColorSchemes(false, true);
		}
		KeyValueList schemes = new KeyValueList();
		for (int j = 0; j < twoDSchemes.length; j++) {
			String[] parts = twoDSchemes[j].split("\\|");
			String key = parts[0];
			String value = parts[1];
			KeyValueEntry entry = new KeyValueEntry();
			entry.key = key;
			entry.value = value;
			entry.kind = 1;
			schemes.entries.add(entry);
		}
		for (int j = 0; j < twoAndThreeDSchemes.length; j++) {
			String[] parts = twoAndThreeDSchemes[j].split("\\|");
			String key = parts[0];
			String value = parts[1];
			KeyValueEntry entry = new KeyValueEntry();
			entry.key = key;
			entry.value = value;
			entry.kind = 2;
			schemes.entries.add(entry);
		}
		return schemes;
	}

	public final void setHiddenPois(int[] pois)
	{
		synchronized (lock) {
			jniSetHiddenPOIs(pois);
		}
	}
	
	public final void setMapMode(int value)
	{
		InfoTextPanel infoPanel = null;
        MapActivity activity = MapActivity.instance;
        if (activity != null)
        {
			MapFragment fragment = (MapFragment)MapActivity.fragmentsManager.findFragment("MAP");
			if (fragment != null) infoPanel = fragment.infoPanel;

            // postInvalidate lets the button panel be redrawn even when setMapMode is called off
            // the UI thread.
            if(infoPanel != null)
            {
                infoPanel.infopanel.postInvalidate();
            }
        }

		mode = value;
		synchronized (lock) {
			// The native side receives the 0-based position of the mode, not the raw value.
			jniSetMapMode(value - 1);
			// The renderer gets the unshifted value, so NAVIGATION (2) reaches the native side as
			// 1 and the renderer as 2.
			GLESRenderer.setMapMode(value);
		}
	}
	
	public final int getMapMode()
	{
		return mode;
	}

	public final void setMapDrawingScale(int scale1, int scale2)
	{
		synchronized (lock) {
			jniSetMapDrawingScale(scale1, scale2);
		}
	}
	
	public final void setScreenViewForFixedPoint2(int arg1, int arg2, int arg3)
	{
		if (defaultMode >= 3) FileLogger.LOGGER.dump(CommonUtils.buildFourPart("Map::setScreenViewForFixedPoint(", arg1, ", ", arg2, ", ").append(arg3).append(")").toString());
		synchronized (lock) {
			jniSetScreenViewForFixedPoint(arg1, arg2, arg3);
		}
	}
	
	public final void setView2(int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7)
	{
		if (defaultMode >= 3) {
			StringBuilder builder = CommonUtils.buildFourPart("Map::setView(", arg1, ",", arg2, ",");
			CommonUtils.appendFourParts(builder, arg3, ",", arg4, ",");
			CommonUtils.appendFourParts(builder, arg5, ",", arg6, ",");
			FileLogger.LOGGER.dump(builder.append(arg7).append(")").toString());
		}
		synchronized (lock){

			jniSetView(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
		}

		// The third to fifth view values are given to each Otis as its tile position.
		for(Otis otis:(Vector<Otis>)otisList){
			otis.updateTilePosition(arg3, arg4, arg5);
		}
	}
	
	public final void setUseDrawAcceleration(boolean enabled)
	{
		// Does nothing if the flag is unchanged, so repeated calls touch neither native state nor
		// Otis.
		if (this.drawAccelerationEnabled != enabled) {
			if (defaultMode >= 3) FileLogger.LOGGER.dump("Map::useDrawAcceleration(" + enabled + ")");
			this.drawAccelerationEnabled = enabled;
      
      Otis otis = Otis.instance;
      // Traffic flag 1 is raised before native acceleration is switched on and lowered only after
      // it is switched off.
      if (otis != null && enabled) otis.setTrafficFlag(1, true);
      
			synchronized (lock) {
				jniUseDrawAcceleration(enabled);
			}
      
			otis = Otis.instance;
			if (otis != null && !this.drawAccelerationEnabled) otis.setTrafficFlag(1, false);
			
			// Reads the view back into seven ints and passes elements 2 to 4, the same positions
			// that setView2 passes as arg3 to arg5.
			int[] view = new int[7];
			getView(view);
			
			for(Otis otisInstance:(Vector<Otis>)otisList){
				otisInstance.updateTilePosition(view[2], view[3], view[4]);
			}
		}
	}

	public final void getView(int[] viewArray)
	{
		if (defaultMode >= 3) FileLogger.LOGGER.dump("Map::getView");
		synchronized (lock)	{
			jniGetView(viewArray);
		}
	}

  private native String[] jniGetMapColorSchemes(boolean arg1, boolean arg2);
  
  private native void jniSetHiddenPOIs(int[] arg1);
  
  private native void jniSetMapMode(int arg1);
  
  private native void jniSetMapDrawingScale(int arg1, int arg2);
  
  private native void jniSetScreenViewForFixedPoint(int arg1, int arg2, int arg3);
  
  private native void jniSetView(int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7);
  
  private native void jniUseDrawAcceleration(boolean arg1);
  
  private native void jniGetView(int[] arg1);
	
  public final void showMarker(int x, int y, String text)
  {
    synchronized (lock){
      // getBytes uses the platform default charset, and a null text throws NullPointerException
      // before native code is reached.
      jniShowMarker(x, y, text.getBytes());
    }
  }

  private native void jniShowMarker(int arg1, int arg2, byte[] arg3);

  @Override
  public final void finalize() throws Throwable
  {
    super.finalize();
    // Native resources are released after the superclass's finalize has run.
    jniClean();
  }
  
  public final void copyPixmap(Bitmap bitmap)
  {
    if (defaultMode >= 3) FileLogger.LOGGER.dump("Map::pixmap(" + bitmap + ")");
    synchronized (lock) {
      jniPixmap(bitmap);
    }
  }
  private native void jniPixmap(Bitmap arg1);
  
  public final void screenToMap(int[] mapPoint, int x, int y)
  {
    // Pixel coordinates are divided by the density scale and truncated before the native
    // conversion, so x 301 at scale 2.0 becomes 150.
    x = (int)(x / NavigatorApplication.getDensityScale());
    y = (int)(y / NavigatorApplication.getDensityScale());
    
    if (defaultMode >= 3) FileLogger.LOGGER.dump("Map::screen2map(" + Arrays.toString(mapPoint) + "," + x + "," + y + ")");
    synchronized (lock) {
      jniScreen2map(mapPoint, x, y);
    }
  }

  private native void jniScreen2map(int[] mapPoint, int x, int y);
}
