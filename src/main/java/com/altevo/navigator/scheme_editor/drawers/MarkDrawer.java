package com.altevo.navigator.scheme_editor.drawers;

/**
 * Mark drawer entity: its widths and shrinking.
 */
public class MarkDrawer extends Drawer
{
	public int shrinking;
	public int widthMin;
	public int width;

	public MarkDrawer(String name, int shrinking, int widthMin, int width)
	{
		super(Type.Mark, name);
		this.shrinking = shrinking;
		this.widthMin = widthMin;
		this.width = width;
	}

	@Override
	public final Drawer clone()
	{
		return new MarkDrawer(name, shrinking, widthMin, width);
	}

	@Override
	public final int[] getValues()
	{
		// Returns null; the widths and shrinking are reached through the fields.
		return null;
	}
}
