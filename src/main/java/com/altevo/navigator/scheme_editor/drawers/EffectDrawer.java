/*
 * Drawer for an effect, holding zoom, opacity and an on/off flag. clone copies all three into a
 * new instance.
 */
package com.altevo.navigator.scheme_editor.drawers;

/**
 * Effect drawer entity.
 */
public class EffectDrawer extends Drawer
{
	public int zoom;
	public int opacity;
	public boolean enabled;

	public EffectDrawer(String name, int zoom, int opacity, boolean enabled)
	{
		super(Type.Effect, name);
		this.zoom = zoom;
		this.opacity = opacity;
		this.enabled = enabled;
	}

	@Override
	public final Drawer clone()
	{
		return new EffectDrawer(name, zoom, opacity, enabled);
	}

	@Override
	public final int[] getValues()
	{
		// There are no colours to expose, so callers get null.
		return null;
	}
}
