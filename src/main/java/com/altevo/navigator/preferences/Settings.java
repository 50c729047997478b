/*
 * Singleton that sends preference writes, licence-key reads and writes, public-key reads, POI type
 * queries and hidden-POI lists to native methods. The static block loads the native library before
 * any of these methods can run. Every native call is made while holding the inherited lock, so
 * calls from different threads that share that lock are handled one after another.
 */
package com.altevo.navigator.preferences;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.Log;

import java.util.Vector;

public class Settings extends PlayerBase{	
	static {
		// Runs once, when the class is initialized, so the library is loaded before getInstance or
		// any native method can be called.
		LibraryHelper.loadLibrary();
	}
	
	private Settings()
	{
		if(VERBOSE_LEVEL >= 2) {
			Log.getInstance().dump("Settings::Settings()");
		}
	}
	
	private static Settings m_instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Settings getInstance() 
    { 
       if (m_instance == null) 
       { 
    	   m_instance = new Settings();
       }
       return m_instance;
    } 

	
	public void setProperty(String name, String value)
	{
		if(VERBOSE_LEVEL >= 2) {
			Log.getInstance().dump("Settings::setProperty(" + name + "," + value + ")");
		}

		synchronized (lock) {
			jniSetPropertyS(name, value);
		}
	}
	
	private native void jniSetPropertyS(String name, String value);
	
	/**
	 * The int and boolean overloads follow the String version, each using its own native setter.
	 */
	public void setProperty(String name, int value)
	{
		if(VERBOSE_LEVEL >= 2) {
			Log.getInstance().dump("Settings::setProperty(" + name + "," + value + ")");
		}
		
		synchronized (lock) {
			jniSetPropertyI(name, value);
		}
	}
	
	private native void jniSetPropertyI(String name, int value);
	
	public void setProperty(String name, boolean value)
	{
		if (VERBOSE_LEVEL >= 2) {
			Log.getInstance().dump("Settings::setProperty(" + name + ","
					+ value + ")");
		}

		synchronized (lock) {
			jniSetPropertyB(name, value);
		}
	}
	
	private native void jniSetPropertyB(String name, boolean value);
	
	public String getLicenceKey() {
		synchronized (lock) {
			String res = jniGetLicenceKey();
			return res;
		}
	}

	private native String jniGetLicenceKey(); 
	
	public String getPublicKey() {
		synchronized (lock) {
			String res = jniGetPublicKey();
			return res;
		}
	}
	
	private native String jniGetPublicKey();

	public boolean setLicenceKey(final String key) {
		synchronized (lock) {
			boolean res = jniSetLicenceKey(key);
			return res;
		}
	}
	
	private native boolean jniSetLicenceKey(final String key);
	
	/**
	 * The native call runs under the lock; the null check on mItems happens after the lock is
	 * released.
	 */
	public PoiInfos getAllPOITypes() {
		PoiInfos res;

		synchronized (lock) {
			res = jniGetAllPOITypes();
		}

		// A null result stays null. A non-null result gets an empty Vector in place of a null item
		// list, so callers can iterate mItems without checking it.
		if (res != null) {
			if (res.mItems == null) {
				res.mItems = new Vector<>();
			}
		}
		return res;
	}
	
	private native PoiInfos jniGetAllPOITypes();
	
	/**
	 * The array goes to the native side as given, under the same lock as the other calls.
	 */
	public void setHiddenPOIs(int[] poisToHide) 
	{
		synchronized (lock) {
			jniSetHiddenPOIs(poisToHide);
		}
	}
	
	private native void jniSetHiddenPOIs(int[] poisToHide);


}
