/*
 * Holds an adapter and one of its entries. On a long click it takes the context from the adapter,
 * asks the entry for its text in that context, and shows it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

/**
 * Shows the entry's text as a toast on long click.
 */
public final class ToastOnLongClickListener
implements View.OnLongClickListener {
	public final LocationEntryAdapter view;
	public final LocationEntry textProvider;
	public ToastOnLongClickListener(LocationEntryAdapter obj, LocationEntry txt) {
		view = obj;
		textProvider = txt;
	}

	@Override
	public final boolean onLongClick(View v) {
		ArrayAdapter adapter = view;
		Context context = adapter.getContext();
		CharSequence text = textProvider.getText(context);
		// Duration 1 is the long toast length; returning true consumes the event, so no click
		// follows.
		Toast.makeText(context, text, 1).show();
		return true;
	}
}
