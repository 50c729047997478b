package com.altevo.navigator.scheme_editor.drawers;

/**
 * Icon drawer entity: its widths, shrinking and picture.
 */
public class IconDrawer extends Drawer
{
	public int shrinking;
	public int widthMin;
	public int width;
	public final String iconName;

	public IconDrawer(String name, int shrinking, int widthMin, int width, String iconName)
	{
		super(Type.Icon, name);
		this.shrinking = shrinking;
		this.widthMin = widthMin;
		this.width = width;
		this.iconName = iconName;
	}

	@Override
	public final Drawer clone()
	{
		return new IconDrawer(name, shrinking, widthMin, width, iconName);
	}

	@Override
	public final int[] getValues()
	{
		// Returns null; the widths, shrinking and icon name are reached through the fields.
		return null;
	}
}
