package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog that remembers whether it may be cancelled and whether a touch outside its content
 * cancels it (read from the theme's windowCloseOnTouchOutside on first use, see
 * DispatchingClickListener kind 2, the listener of the area around the content).
 */
public class CancelableDialog extends AppCompatDialog
{
	public boolean cancelable = true;
	public boolean canceledOnTouchOutside = true;
	public boolean canceledOnTouchOutsideSet;

	public CancelableDialog(Context context, int theme)
	{
		super(context, theme);
	}

	@Override
	public void setCancelable(boolean flag)
	{
		super.setCancelable(flag);
		cancelable = flag;
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel)
	{
		super.setCanceledOnTouchOutside(cancel);
		if (cancel && !cancelable)
			cancelable = true;
		canceledOnTouchOutside = cancel;
		canceledOnTouchOutsideSet = true;
	}
}
