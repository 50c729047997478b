/*
 * UI-thread step that shows a long toast after a detour request fails. It checks for an attached
 * activity first, because the fragment may have detached in the meantime.
 */
package com.altevo.navigator.map;

import android.widget.Toast;

class MapFragment$15$1$1 implements Runnable
{
	public final MapFragment$15$1 thread;

	public MapFragment$15$1$1(MapFragment$15$1 thread1)
	{
		thread = thread1;
	}

	@Override
	public final void run()
	{
		MapFragment$15 listener15 = thread.listener;
		if (listener15.fragment.getActivity() != null)
			Toast.makeText(listener15.fragment.getActivity(), listener15.fragment.getString(2132018642), 1).show();
	}
}
