/*
 * Contract for a map view. It covers its size, a MapMediator link, setup through initialize with
 * the application, dimensions and a DistanceMeasuring, and scrolling, zoom, rotation and animated
 * moves, along with stopping, inertia, refresh and resume.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.NavigatorApplication;

public interface IMapView
	{
	abstract public int getMapWidth();
	abstract public int getMapHeight();
	
	abstract public void setMediator(MapMediator mediator);
	
	abstract public void scrollBy(int x, int y);
	/**
	 * Zoom is given here as a float radius, while moveTo takes an int zoom value.
	 */
	abstract public void setZoom(float radius, boolean trackChanges);
	abstract public void getView();
	abstract public void refresh();
	
	abstract public void setAzimuth(int azimuth);
	abstract public int getAzimuth();
	
	/**
	 * Changes tilt, radius and azimuth together in one animated move.
	 */
	abstract public void animateTo(int tilt, float radius, int azimuth);
	abstract public void setInertia(boolean enableInertia);
	abstract public void stop();

	public void initialize(NavigatorApplication application, int mapWidth, int mapHeight, DistanceMeasuring distanceMeasuring);
	
	abstract public void moveTo(int mapCenterX, int mapCenterY, int zoom);

	public void onResume();
	}
