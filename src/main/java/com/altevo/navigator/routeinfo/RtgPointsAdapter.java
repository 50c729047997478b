package com.altevo.navigator.routeinfo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.InvisibleItemAdapter;

import java.util.Vector;

/**
 * Lists routing points for one of several modes; only waypoints (point.type == 2) outside the move
 * modes get a toggle checkbox.
 */
public class RtgPointsAdapter extends InvisibleItemAdapter
{
	public enum Mode
	{
		ROUTING_POINTS,
		CONFIRM_WAYPOINTS,
		MOVE_WAYPOINT,
		MOVE_POINT,
	};

	public class RouteInfoItem
	{
		public final RoutingPoint point;

		public RouteInfoItem(RoutingPoint point)
		{
			this.point = point;
		}
	}

	public static class ViewHolder
	{
		public RouteInfoItem item;
		public final TextView   text;
		public final CheckBox   checkBox;
		public final ImageView  icon;
		public final ImageView  badge;
		public final View       secondMarker;
		public final View       firstMarker;
		
		public ViewHolder(RouteInfoItem item, TextView text, CheckBox checkBox, RelativeLayout checkBoxLayout, ImageView icon, ImageView badge, View firstMarker, View secondMarker)
		{
			this.item = item;
			this.text = text;
			this.checkBox = checkBox;
			this.icon = icon;
			this.badge = badge;
			this.secondMarker = secondMarker;
			this.firstMarker = firstMarker;
		}
	}
	
	public final Context context;
	public final Mode mode;
	
	public final Vector<RouteInfoItem> items;
	public boolean hasPlaceholder;

	/**
	 * -1 means nothing is highlighted; drag start resets it to -1.
	 */
	public int highlightedPosition;	// pozicia prvku, ktory treba zvyraznit (pri drag and drop funkcii) 
	
	public RtgNav nav;

	public RtgPointsAdapter(Context context, Mode mode)
	{
		items = new Vector<>();
		hasPlaceholder = false;
		highlightedPosition = -1;
		this.context = context;
		this.mode = mode;
		
		nav = null;
		// The adapter always talks to the shared routing singleton.
		nav = RtgNav.getInstance(); 
	}
	
	/**
	 * setCheckBox is true when the checkbox itself was clicked, which has already flipped its
	 * state, and false when the surrounding row was clicked. Both paths end with the checkbox
	 * inverted relative to point.bypassed, so checked here means the new value of point.bypassed.
	 */
	public void toggleCheckBox(View v, boolean setCheckBox)
	{
		Object tag = v.getTag();
		if (tag != null)
		{
			final ViewHolder holder = (ViewHolder)tag;
			final CompoundButton checkBox = holder.checkBox;
			
			if (mode != Mode.MOVE_POINT && mode != Mode.MOVE_WAYPOINT &&	// nie v rezime pre presun waypointu
				holder.item.point.type == 2)									// waypoint
			{
				boolean checked;
				if (setCheckBox)	checked = !checkBox.isChecked();
				else				checked = checkBox.isChecked();

				// The checkbox always shows the inverse of point.bypassed; getView keeps the same rule
				// with setChecked(!point.bypassed).
				checkBox.setChecked(!checked);

				final int pointId = holder.item.point.id;
				final TextView text = holder.text;
				final ImageView icon = holder.icon;
				final ImageView badge = holder.badge;
				updateItemStyle(checked, icon, badge, text);
	
				holder.item.point.bypassed = checked;

				// The routing call runs off the UI thread; the local copies above are final so the
				// runnable can capture them.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						RtgNav nav = RtgNav.getInstance();
						// event, ktory spustil tento kod, nastavil checked na novu hodnotu
						// a my chceme checkovanu.
						nav.checkRoutingPoint(pointId, !checked);
					}
				}, "MF RtgPointsAdapter::onClickView").start();
			}
		}
	}

	private View.OnClickListener onCheckBoxClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			toggleCheckBox(v, true);
		}
	};

	private View.OnClickListener onItemClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			toggleCheckBox(v, false);
		}
	};

	/**
	 * from and to are list positions; the routing engine is told only the signed distance, e.g.
	 * from 3 to 1 gives diff -2.
	 */
	public void moveItem(int from, int to)
	{
		RouteInfoItem item = items.get(from);
		// A placeholder at index 0 stands for the GPS position and has no real point in the
		// engine, so nothing may move into or out of it.
		if (item == null)			return;

		// Ak je umiestnene miesto pre NI ako prve, ktore neexistuje, nebudeme prvok premiestnovat.
		if (hasPlaceholder && (from == 0 || to == 0))	return;

		// prepocitaj rozdielnu vzdialenost pred a po uzici.
		int diff = to - from;

		// presun bodu nastaveny v nav
		int id = item.point.id;
		nav.moveRoutingPoint(id, diff);

		RoutingPoint[]	points = nav.activeRoutingSet();

		// The list is rebuilt from the engine's order, not reordered locally.
		setPoints(points, !hasPlaceholder);
	}

	/**
	 * gpsAvailable matters only in CONFIRM_WAYPOINTS mode. An empty array leaves the list empty
	 * and hasPlaceholder unchanged.
	 */
	public void setPoints(RoutingPoint[] points, boolean gpsAvailable)
	{
		final int size = points.length;

		items.clear();

		if (size != 0)
		{
			switch (mode)
			{
				case ROUTING_POINTS:
				{
					for (RoutingPoint r : points)
					{
						items.add(new RouteInfoItem(r));
					}
					break;
				}

				case CONFIRM_WAYPOINTS:
				{
					// Pridaj swapovaciu uzlinu ako prvu v poradi. Zodpoveda to
					// tomu, ze sa do itineraria pridava GPS poloha. 
					if (gpsAvailable == false)
					{
						// A synthetic departure with id -1 is shown first when there is no GPS
						// fix; hasPlaceholder then blocks moves touching index 0.
						RoutingPoint departure = new RoutingPoint(-1, 0, context.getString(R.string.gps_position),
																  false, -1, -1);
						items.add(new RouteInfoItem(departure));
						hasPlaceholder = true;
					}
					else
					{
						// With GPS, a real departure is shown first only if the first point is
						// one; departures anywhere else are skipped by the loop below.
						if (points[0].type == 0)	// departure
							items.add(new RouteInfoItem(points[0]));
						hasPlaceholder = false;
					}

					// Ostatne body putuju pod sebe.
					for (RoutingPoint r : points)
					{
						if (r.type != 0)
						{
							items.add(new RouteInfoItem(r));
						}
					}
					break;
				}

				case MOVE_POINT:
				{
					for (RoutingPoint r : points)
					{
						items.add(new RouteInfoItem(r));
					}
					break;
				}

				case MOVE_WAYPOINT:
				{
					for (RoutingPoint r : points)
					{
						items.add(new RouteInfoItem(r));
					}
					break;
				}
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public boolean isEmpty()
	{
		return (items.size() == 0);
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}
	
	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		TextView text;
		CheckBox checkBox;
		ImageView icon;
		ImageView badge;
		View firstMarker;
		View secondMarker;

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final RouteInfoItem item = items.get(position);

		// The selected row of the invisible-item adapter is always freshly inflated and returned
		// blank, so a recycled view never shows its contents.
		if (convertView == null || 						// konverzny pohlad je prazdny
			(position >= 0 && position == selectedPosition)) 		// pozicia poloziek je rovnaka ako vybrana pozicia v invisible_item
		{
			view = inflater.inflate(R.layout.lti_route_point, parent, false);

			text = view.findViewById(R.id.text);
			icon = view.findViewById(R.id.icon);
			badge = view.findViewById(R.id.badge);
			firstMarker = view.findViewById(R.id.first_marker);
			secondMarker = view.findViewById(R.id.second_marker);

			checkBox = view.findViewById(R.id.check_box);
			RelativeLayout checkBoxLayout = view.findViewById(R.id.check_box_layout);
			checkBox.setOnClickListener(onCheckBoxClick);
			checkBoxLayout.setOnClickListener(onItemClick);

			ViewHolder holder = new ViewHolder(item, text, checkBox, checkBoxLayout, icon, badge,  firstMarker, secondMarker);
			view.setTag(holder);
			checkBox.setTag(holder);

			if (position >= 0 && position == selectedPosition)
			{
				text.setText("");
				checkBox.setVisibility(View.INVISIBLE);

				return view;
			}
		}
		else
		{
			view = convertView;

			ViewHolder holder = (ViewHolder)view.getTag();
			text = holder.text;
			checkBox = holder.checkBox;
			badge = holder.badge;
			icon = holder.icon;
			firstMarker = holder.firstMarker;
			secondMarker = holder.secondMarker;

			// Aktualizuj polozku.
			holder.item = item;
		}
		
		// Only the highlighted row sets a background; other rows do not reset it here.
		if (position == highlightedPosition) // ak preme a dropne jeden item, ten sa zvyrazni farbou pozadia
			view.setBackgroundColor(MapActivity.instance.resolveThemeColor(R.attr.colorControlActivated));

		RoutingPoint point = item.point;
		text.setText(point.name);

		// Point types other than 0, 1 and 2 keep resource 0, which clears the icon.
		@DrawableRes int iconResId = 0;
		switch (point.type)
		{
			case 0:	iconResId = R.drawable.ic_action_departure_p;	break;	// departure
			case 2:	iconResId = R.drawable.ic_action_star_border;	break;	// waypoint
			case 1:	iconResId = R.drawable.ic_action_destination_p; break;	// destination
		}
		icon.setImageResource(iconResId);

        TypedValue themeAttr = new TypedValue();
        MapActivity.instance.getTheme().resolveAttribute(R.attr.colorOnSurface, themeAttr, true);
        icon.setColorFilter(themeAttr.data, android.graphics.PorterDuff.Mode.SRC_IN);

		firstMarker.setVisibility(View.VISIBLE);
		secondMarker.setVisibility(View.VISIBLE);

		if (point.type == 0) // departure
		{
			// Departure has nothing before it and destination nothing after it, so the respective
			// connector marker is hidden. Both markers are made visible again above for recycled views.
			firstMarker.setVisibility(View.INVISIBLE);
			badge.setVisibility(View.GONE);
		}

		if (point.type == 1) // destination
		{
			secondMarker.setVisibility(View.INVISIBLE);
			badge.setVisibility(View.GONE);
		}

		if (mode != Mode.MOVE_POINT && mode != Mode.MOVE_WAYPOINT &&	// nie v rezime pre presun waypointu
			point.type == 2)												// waypoint
		{
			checkBox.setChecked(!point.bypassed);
			checkBox.setVisibility(View.VISIBLE);

			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)text.getLayoutParams();
			params.topMargin = 0; // TODO: unhardcode these values
			params.leftMargin = 30;
			params.rightMargin = 0;

			text.setLayoutParams(params);

			// The argument equals point.bypassed, matching toggleCheckBox's call.
			updateItemStyle(!checkBox.isChecked(), icon, badge, text);
		}
		else
		{
			checkBox.setVisibility(View.GONE);
			text.setTypeface(text.getTypeface(), Typeface.BOLD);
		}

		return view;
	}

	/**
	 * checked true draws a filled, accented star with a visible badge and normal text; false draws
	 * an outlined star, no badge and bold text.
	 */
	public void updateItemStyle(final boolean checked, final ImageView icon, final ImageView badge, final TextView text)
	{
		TypedValue typedValue = new TypedValue();
		if (checked)
		{
			icon.setImageResource(R.drawable.ic_action_star);
			badge.setVisibility(View.VISIBLE);

			context.getTheme().resolveAttribute(R.attr.colorSecondary, typedValue, true);

			icon.setColorFilter(typedValue.data, android.graphics.PorterDuff.Mode.SRC_IN);

			context.getTheme().resolveAttribute(R.attr.colorOnSurface, typedValue, true);
			badge.setColorFilter(typedValue.data, android.graphics.PorterDuff.Mode.SRC_IN);

			text.setTypeface(null, Typeface.NORMAL);
		}
		else
		{
			icon.setImageResource(R.drawable.ic_action_star_border);
			badge.setVisibility(View.GONE);

			context.getTheme().resolveAttribute(R.attr.colorOnSurface, typedValue, true);

			icon.setColorFilter(typedValue.data, android.graphics.PorterDuff.Mode.SRC_IN);
			text.setTypeface(text.getTypeface(), Typeface.BOLD);
		}
	}
}
