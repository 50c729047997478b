/*
 * Background thread that applies the detour picked in the dialog. It shows progress indicator 43
 * and asks navigation to disable links for the stored selection and chosen option. On failure it
 * posts a toast to the UI thread, then hides the indicator.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.Core;

class MapFragment$15$1 extends Thread
{
	public final MapFragment$15 listener;
	public final int index;

	public MapFragment$15$1(MapFragment$15 listener1, int i)
	{
		super("MF MapFragment::onCreateView onClick");
		listener = listener1;
		index = i;
	}

	@Override
	public final void run()
	{
		MapFragment fragment = listener.fragment;
		MapActivity activity = (MapActivity)fragment.getActivity();
		activity.showProgress(43);
		// The chosen option's text is parsed into the integer passed to disableLinks.
		boolean result = fragment.app.rtgNav.disableLinks(listener.selection, (int)Core.parseValue(1, listener.options[index]));
		if (!result)
			activity.runOnUiThread(new MapFragment$15$1$1(this));
		// This runs after both outcomes, so the indicator is cleared whether or not the links were
		// disabled.
		activity.hideProgress(43);
	}
}
