/*
 * Gives access to the IMapView held by a map-providing object.
 */
package com.altevo.navigator.map;

public interface IMap
	{
	public IMapView getMap();
	}
