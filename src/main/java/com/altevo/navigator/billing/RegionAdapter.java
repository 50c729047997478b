/*
 * Fills a RecyclerView with one row per ProVersion.Continent, reading each row's continent and
 * purchase state from items by position. getItemViewType turns the purchase state into a view
 * type. onCreateViewHolder inflates the matching row layout and resizes it for the screen
 * orientation, and onBindViewHolder fills in the title and a continent icon. onCreateViewHolder
 * takes its sizes from the context saved at attachment, so the adapter must be attached before
 * holders are created.
 */
package com.altevo.navigator.billing;

import unnamed.ContinentItem;
import unnamed.PurchaseState;
import unnamed.PurchaseUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.ProVersion;
import com.altevo.navigator.R;

import java.util.ArrayList;

/**
 * Items must hold a ContinentItem (continent and purchase state) for every continent.
 */
public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.ViewHolder>
{
	/**
	 * A raw list that is cast to ContinentItem on each read. It must hold at least as many entries
	 * as the continent enum, or reads past its end throw.
	 */
	public ArrayList items;
	public Context context;


	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public TextView titleView;
		public ImageView iconView;
		public ViewHolder(View itemView)
		{
			super(itemView);
		}
	}


	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
		context = recyclerView.getContext();
	}


	@Override
	public int getItemCount()
	{
		// The count comes from the enum, not from items.size().
		return ProVersion.Continent.values().length;
	}


	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position)
	{
		ViewHolder realHolder = holder;
		ProVersion.Continent data = ((ContinentItem) items.get(position)).continent;

		// Resources are chosen by the continent's ordinal (the order of ProVersion.Continent)
		realHolder.titleView.setText(PurchaseUtils.getRegionName(data));

		// Ordinals 0 to 7 each get their own drawable, and any later constant shows the world
		// icon.
		realHolder.iconView.setImageResource(switch (data.ordinal())
		{
			case 0 -> R.drawable.africa;
			case 1 -> R.drawable.europe;
			case 2 -> R.drawable.latin_america;
			case 3 -> R.drawable.middle_east;
			case 4 -> R.drawable.north_america;
			case 5 -> R.drawable.ne_asia;
			case 6 -> R.drawable.oceania;
			case 7 -> R.drawable.asia_south;
			default -> R.drawable.world;
		});
	}


	@Override
	public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View layoutView;
		// Type 1 from getItemViewType selects the info row, 2 the standard row, and 3 or any other
		// value the plain buy row.
		switch (viewType)
		{
			case 1: layoutView = inflater.inflate(R.layout.row_map_buy_info, parent, false); break;
			case 2: layoutView = inflater.inflate(R.layout.row_map_buy_std, parent, false); break;
			default:layoutView = inflater.inflate(R.layout.row_map_buy, parent, false); break;
		}

		// Fine tune display
		{
			// One dp in pixels
			int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

			int orientation = context.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				View trn_image_layout = layoutView.findViewById(R.id.trn_image_layout);
				// Sets the image layout width to 400 times the one-dp pixel value, while its
				// height wraps the content.
				trn_image_layout.setLayoutParams(new ViewGroup.LayoutParams(pixel*400, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			else	// Portrait
			{
				// Size on device in dp units
				int largeSize = 68;
				int smallSize = 54;

				// Large circle
				RelativeLayout.LayoutParams largeCircleParams = new RelativeLayout.LayoutParams(largeSize*pixel, largeSize*pixel);
				largeCircleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				layoutView.findViewById(R.id.circle_layout_large).setLayoutParams(largeCircleParams);

				// Small circle
				RelativeLayout.LayoutParams smallCircleParams = new RelativeLayout.LayoutParams(smallSize*pixel, smallSize*pixel);
				smallCircleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				smallCircleParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.circle_layout_large);
				// The small circle is centred and tied to the large circle's top and bottom edges,
				// so both circles share the same vertical placement.
				smallCircleParams.addRule(RelativeLayout.ALIGN_TOP, R.id.circle_layout_large);
				layoutView.findViewById(R.id.circle_layout_small).setLayoutParams(smallCircleParams);
			}
		}

		ViewHolder holder = new ViewHolder(layoutView);
		holder.titleView = layoutView.findViewById(R.id.rowTitle);
		// The icon is drawn into the same small circle view that was resized above.
		holder.iconView = layoutView.findViewById(R.id.circle_layout_small);

		return holder;
	}


	@Override
	public int getItemViewType(int position)
	{
		PurchaseState data = ((ContinentItem) items.get(position)).purchaseState;
		// PURCHASED uses the info row and DEMO the standard row; all others use the default
		// row, type 3.
		switch (data.ordinal())
		{
			case 0:
				return 1;
			case 2:
				return 2;
			default:
				return 3;
		}
	}
}
