package com.altevo.navigator.scheme_editor.drawers;

/**
 * Overall drawer entity.
 */
public class OverDrawer extends Drawer
{
	public int width;
	public int height;

	public OverDrawer(String name, int width, int height)
	{
		super(Type.OverAll, name);
		this.width = width;
		this.height = height;
	}

	@Override
	public final Drawer clone()
	{
		return new OverDrawer(name, width, height);
	}

	@Override
	public final int[] getValues()
	{
		// Width comes first, then height.
		return new int[] { width, height };
	}
}
