package unnamed;

import android.content.Context;

import com.altevo.navigator.utils.DemoVersionActivity;

/**
 * Worker of the demo (trial) screen: asks the licence server, or else counts from the stored first
 * start, how many trial days are left, and shows the number on the UI thread (an unknown or spent
 * trial shows 0).
 */
public final class DemoCheckTask implements Runnable
{
	public final DemoVersionActivity activity;
	public final Context context;
	public final boolean subscription;

	public DemoCheckTask(DemoVersionActivity activity, Context context, boolean subscription)
	{
		this.activity = activity;
		this.context = context;
		this.subscription = subscription;
	}

	@Override
	public void run()
	{
		int days = DemoVersionActivity.fetchDaysLeft(context);
		activity.runOnUiThread(new UiUpdateTask(activity, Math.max(days, 0), (byte) 1));
	}
}
