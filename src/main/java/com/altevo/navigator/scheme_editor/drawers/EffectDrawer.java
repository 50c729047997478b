package com.altevo.navigator.scheme_editor.drawers;

/**
 * Effect drawer entity.
 */
public class EffectDrawer extends Drawer
{
	public int radius;
	public int intensity;
	public boolean enabled;

	public EffectDrawer(String name, int radius, int intensity, boolean enabled)
	{
		super(Type.Effect, name);
		this.radius = radius;
		this.intensity = intensity;
		this.enabled = enabled;
	}

	@Override
	public final Drawer clone()
	{
		return new EffectDrawer(name, radius, intensity, enabled);
	}

	@Override
	public final int[] getValues()
	{
		// Returns null; this drawer exposes no values array.
		return null;
	}
}
