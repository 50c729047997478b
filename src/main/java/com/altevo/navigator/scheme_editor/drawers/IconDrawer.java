package com.altevo.navigator.scheme_editor.drawers;

/**
 * Icon drawer entity: offset and scale.
 */
public class IconDrawer extends Drawer
{
	public int posX;
	public int posY;
	public int scale;
	public final String iconName;

	public IconDrawer(String name, int posX, int posY, int scale, String iconName)
	{
		super(Type.Icon, name);
		this.posX = posX;
		this.posY = posY;
		this.scale = scale;
		this.iconName = iconName;
	}

	@Override
	public final Drawer clone()
	{
		return new IconDrawer(name, posX, posY, scale, iconName);
	}

	@Override
	public final int[] getValues()
	{
		// Returns null; offset, scale and icon name are reached through the fields.
		return null;
	}
}
