/*
 * Fills a list view with NearestGroupItem rows from the items vector, showing each caption and the
 * icon drawable when an icon name is set. Rows are recycled through a GroupViewHolder kept in the
 * view tag, and a null vector reads as an empty list.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;

import java.util.Vector;

public final class NearestGroupAdapter2 extends BaseAdapter
{
	/**
	 * Holds NearestGroupItem entries and is assigned from outside; null means no rows.
	 */
	public Vector items = null;
	public final Activity activity;

	public NearestGroupAdapter2(FragmentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int i)
	{
		return items == null ? null : items.get(i);
	}

	@Override
	public final long getItemId(int i)
	{
		return items == null ? 0 : i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup parent)
	{
		// items must be non-null here, which holds whenever getCount reported rows.
		NearestGroupItem item = (NearestGroupItem) items.get(i);
		GroupViewHolder holder;
		Activity ctx = activity;

		if (view == null)
		{
			view = ctx.getLayoutInflater().inflate(R.layout.lv_nearest_group_item, null, true);
			holder = new GroupViewHolder();

			holder.caption = view.findViewById(R.id.caption);

			holder.icon = view.findViewById(R.id.icon);

			view.setTag(holder);

			// Hidden once when the row is inflated; recycled rows keep it hidden.
			view.findViewById(R.id.all).setVisibility(View.GONE);
		}
		else
			holder = (GroupViewHolder) view.getTag();

		// An empty icon name hides the icon, so a recycled row does not keep the previous row's
		// drawable.
		if (item.iconName.length() > 0)
		{
			holder.icon.setVisibility(View.VISIBLE);
			Drawable d = ImageUtils.loadDrawable(ctx, item.iconName);
			holder.icon.setImageDrawable(d);
		}
		else
		{
			holder.icon.setVisibility(View.GONE);
		}

		holder.caption.setText(item.caption);

		return view;
	}

	@Override
	public final boolean isEmpty()
	{
		return items == null ? true : items.size() == 0;
	}
}
