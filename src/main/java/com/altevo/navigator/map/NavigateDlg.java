/*
 * A dialog that offers three ways to start navigating: to the current routing destination again,
 * through a new search, or to a place picked from the favourites tree. onCreate inflates the
 * layout, wires the buttons and the list, and calls setView before super.onCreate so the view is
 * in place when the dialog builds its content. A shared touch listener swaps the button colours on
 * press and release using theme attributes. Picking a favourite place adds it as a routing point
 * and turns navigation on; opening a group hides both shortcut buttons until the list goes back
 * up.
 */
package com.altevo.navigator.map;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.myplaces.Favourite;
import com.altevo.navigator.myplaces.FavouritesAdapter;

public class NavigateDlg extends AlertDialog
{

	private MapActivity mActivity;
	
	private FavouritesAdapter mAdapter;
	private ListView mListView;

	private Button mNavigate;
	private Button mSearch;

	/**
	 * Returns false so the buttons' click listeners still receive the touch.
	 */
	private View.OnTouchListener selector = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				NavigateDlg.this.onSelected(true, v);	// change background and text color of the selected item
			if (event.getAction() == MotionEvent.ACTION_UP)
				NavigateDlg.this.onSelected(false, v);
			
			return false;
		}
	};
	
	private void onSelected(boolean selected, View v)
	{
		// Pressed and released states swap roles: pressed uses background_color behind colorAccent
		// text, released uses colorAccent behind menu_btn_text.
		int color_attr = selected ? R.attr.background_color : R.attr.colorAccent;

		TypedValue color = new TypedValue();
		// With resolveRefs set, color.data is read as the colour value.
		MapActivity.getInstance().getTheme().resolveAttribute(color_attr, color, true);

		// change background color of the selected button
		Button button = (Button)v;
		button.setBackgroundDrawable(new ColorDrawable(color.data));

		int text_attr = selected ? R.attr.colorAccent : R.attr.menu_btn_text;

		TypedValue text_color = new TypedValue();
		MapActivity.getInstance().getTheme().resolveAttribute(text_attr, text_color, true);

		// change text color of the selected button
		button.setTextColor(text_color.data);
	}
	
	public NavigateDlg(MapActivity activity)
	{
		super(activity);
		mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setOwnerActivity(mActivity);
		
		RtgNav rtg = RtgNav.getInstance();
		
		View dv = getLayoutInflater().inflate(R.layout.dialog_navigate, null, false);

		mNavigate = (Button)dv.findViewById(R.id.lastDestination);
		// The button shows only when a destination exists, labelled with navigate_to followed by
		// the destination name in quotes.
		if (rtg.hasDestination())
		{
			String text = mActivity.getString(R.string.navigate_to) + " \"" + RtgNav.getInstance().destination().name + "\""; 
			mNavigate.setText(text);
		}
		else
			mNavigate.setVisibility(View.GONE);
		mNavigate.setOnTouchListener(selector);
		mNavigate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				mActivity.setNavigation(true, true, false);
			}
		});
		
		mSearch = (Button)dv.findViewById(R.id.newDestination);
		mSearch.setText(R.string.new_destination);
		mSearch.setOnTouchListener(selector);
		mSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				mActivity.startSearchActivity();
			}
		});
		
		mListView = (ListView)dv.findViewById(android.R.id.list);

		mAdapter = new FavouritesAdapter(mActivity, NavigatorApplication.getInstance().favs.root(), true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// Order matters: a group row opens that group, otherwise position 0 acts as "up"
				// when the adapter has one, and any other row is a place.
				if (mAdapter.getItem(pos) instanceof Favourite.Group)
				{
					mAdapter.setActive((Favourite.Group)mAdapter.getItem(pos));
					mNavigate.setVisibility(View.GONE);		// group selected, no shortcuts here
					mSearch.setVisibility(View.GONE);
				}
				else if (mAdapter.hasUp() && pos == 0)	// up feature
				{
					// Going up shows search again, and shows the navigate button only if a
					// destination still exists.
					mAdapter.chdir2parent();
					if (RtgNav.getInstance().hasDestination())
						mNavigate.setVisibility(View.VISIBLE);
					mSearch.setVisibility(View.VISIBLE);
				}
				else
				{
					// Closes the dialog, adds the chosen place as a routing point with its
					// coordinates and name, and then switches navigation on.
					dismiss();

					Favourite.Place place = ((Favourite)mAdapter.getItem(pos)).asPlace();
					RtgNav.getInstance().addRtgPoint(1, place.lat(), place.lon(), place.getName(), false);
					mActivity.setNavigation(true, true, false);
				}
			}});
		setView(dv);
			
		super.onCreate(savedInstanceState);
	}
	
}
