package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.Core;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;

public final class ItemClickListener implements DialogInterface.OnClickListener
{
	public final MapFragment fragment;
	public final int index;
	public final String[] items;

	public ItemClickListener(MapFragment fragment, int index, String[] items)
	{
		this.fragment = fragment;
		this.index = index;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		// The chosen length (in the app's distance unit) is applied on a new thread, so onClick
		// returns without waiting for it; progress 44 shows meanwhile, as for cancelling a detour.
		final int length = (int) Core.convert(1, items[i]);
		new Thread(() -> {
			MapActivity activity = (MapActivity) fragment.getActivity();
			activity.showDialogOnUiThread(44);
			fragment.app.routingEngine.disableLinks(index, length);
			activity.dismissDialogOnUiThread(44);
		}, "MF MapFragment::detour").start();
	}
}
