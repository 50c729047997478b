package unnamed;

import android.content.DialogInterface;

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
		// The clicked index goes to a new thread, so onClick returns without waiting for it.
		new GpsPollThread(this, i).start();
	}
}
