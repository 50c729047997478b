package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Button of a warning dialog that ends its activity (kind 0: the map manager when the store is
 * not reachable).
 */
public final class WarningClickListener implements DialogInterface.OnClickListener
{
	public final Activity activity;
	public final byte kind;

	public WarningClickListener(Activity activity, byte kind)
	{
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}
}
