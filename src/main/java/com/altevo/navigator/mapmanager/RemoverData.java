/*
 * Shared between the removal worker and the UI; cancelled is read under this object's lock.
 */
package com.altevo.navigator.mapmanager;

public class RemoverData
{
	public DeleteFragment fragment;
	public boolean cancelled;
}
