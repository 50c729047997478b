/*
 * Runnable that applies a stored visibility constant to the fragment's navigation icon when run.
 */
package com.altevo.navigator.map;

class MapFragment$18 implements Runnable
{
	public final MapFragment fragment;
	public final int visibility;

	public MapFragment$18(MapFragment fragment1, int visibility1)
	{
		fragment = fragment1;
		visibility = visibility1;
	}

	@Override
	public final void run()
	{
		fragment.navIcon.setVisibility(visibility);
	}
}
