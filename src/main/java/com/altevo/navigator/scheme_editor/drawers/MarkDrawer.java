package com.altevo.navigator.scheme_editor.drawers;

/**
 * Mark drawer entity: offset and size.
 */
public class MarkDrawer extends Drawer
{
	public int posX;
	public int posY;
	public int size;

	public MarkDrawer(String name, int posX, int posY, int size)
	{
		super(Type.Mark, name);
		this.posX = posX;
		this.posY = posY;
		this.size = size;
	}

	@Override
	public final Drawer clone()
	{
		return new MarkDrawer(name, posX, posY, size);
	}

	@Override
	public final int[] getValues()
	{
		// Returns null; offset and size are reached through the fields.
		return null;
	}
}
