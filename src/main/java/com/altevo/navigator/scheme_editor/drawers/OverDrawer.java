/*
 * Drawer for the overall scheme colours, background and horizon. clone copies both into a new
 * instance, and getValues returns them as a two-element array.
 */
package com.altevo.navigator.scheme_editor.drawers;

/**
 * Overall drawer entity.
 */
public class OverDrawer extends Drawer
{
	public int backgroundColor;
	public int horizonColor;

	public OverDrawer(String name, int backgroundColor, int horizonColor)
	{
		super(Type.OverAll, name);
		this.backgroundColor = backgroundColor;
		this.horizonColor = horizonColor;
	}

	@Override
	public final Drawer clone()
	{
		return new OverDrawer(name, backgroundColor, horizonColor);
	}

	@Override
	public final int[] getValues()
	{
		// Background colour first, then the horizon colour.
		return new int[] { backgroundColor, horizonColor };
	}
}
