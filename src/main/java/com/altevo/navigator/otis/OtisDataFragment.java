/*
 * Shows a list of NearestResult entries from an OtisListAdapter and opens a context menu when one
 * is tapped. Picking an item in that menu builds a rectangle around the entry's bounds points,
 * returns it to the hosting activity as its result and finishes the activity. The tapped row index
 * is kept in selectedPosition between the click and the menu choice. While the fragment is
 * resumed, a java.util.Timer runs an OtisDataTimerTask holding this fragment, first at once and
 * then every 5000 ms. onPause cancels and drops that timer, so each resume starts a new one.
 */
package com.altevo.navigator.otis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.altevo.navigator.R;

import java.util.Timer;

import unnamed.ModeThread;
import unnamed.OtisDataTimerTask;
import unnamed.OtisListAdapter;
import com.altevo.navigator.search.NearestResult;

public class OtisDataFragment extends ListFragment
{
	public OtisListAdapter adapter;
	public int selectedPosition = ListView.INVALID_POSITION;
	public int retryCount = 0;
	public int refreshCount = 0;

	public Timer timer;		// data update timer

	public boolean scheduling = false;
	public final Object lock = new Object();

	@Override
	public void onListItemClick( ListView l, View v, int position, long id )
	{
		// Stored because onContextItemSelected gets only the MenuItem and reads the row back from
		// here.
		selectedPosition = position;
		Activity activity = getActivity();
		// Registering the list just before opening is what lets openContextMenu show a menu for
		// it; onCreateContextMenu then fills that menu.
		registerForContextMenu(l);

		{
			// disable the "LongClickable" property of the clicked item,
			v.setLongClickable(false);

			// open the context menu.
			if (activity != null) {
				activity.openContextMenu(l);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The range check catches a stale index, for example when the adapter shrank between the
		// click and the menu choice; INVALID_POSITION (-1) also fails it.
		NearestResult value = selectedPosition >= 0 && selectedPosition < adapter.getCount() ? adapter.getItem(selectedPosition) : null;

		int[] coordinates = null;
		if (value != null) {
			coordinates = value.bounds;
		}

		// bounds is read as flat x,y pairs, so fewer than two values means there is no point and
		// the menu event is reported as unhandled.
		if (coordinates == null || coordinates.length < 2) {
			return false;
		}

		// Starts as a 2x2 box around the first point: (10,20) gives left 9, top 19, right 11,
		// bottom 21.
		Rect rect = new Rect(coordinates[0] - 1, coordinates[1] - 1, coordinates[0] + 1, coordinates[1] + 1);

		for( int i = 2; i < coordinates.length; i += 2 )
			rect.union(coordinates[i], coordinates[i + 1]);

		// This moves the box without resizing it: an 80x40 box shifts 10 right and 5 down.
		rect.offset(rect.width() / 8, rect.height() / 8);

		Activity activity = getActivity();
		if (activity != null)
		{
			Intent result = new Intent();
			// The rectangle and the action string go under extra keys taken from string resources,
			// so the caller must read them with the same resource names.
			result.putExtra(getString(R.string.extra_rect), rect);
			result.putExtra(getString(R.string.extra_action), "action_set_view_rectangle");
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		}

		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		Activity activity = getActivity();
		if (activity != null) {
			MenuInflater inflater = activity.getMenuInflater();
			inflater.inflate(R.menu.otis_situation_menu, menu);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);

		setRetainInstance(true);

		// The cast requires the host to be an OtisActivity, and a new adapter is made each time
		// the view is created.
		adapter = new OtisListAdapter((OtisActivity)getActivity());

		setListAdapter(adapter);

		return view;
	}

	@Override
	public void onPause()
	{
		if (timer != null)
		{
			timer.cancel();
			timer.purge();
			// Set to null so a second pause does nothing and onResume always installs a new timer.
			timer = null;
		}

		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		refreshCount = 0;

		new ModeThread("MF Otis::scheduleCurrentView").start();

		timer = new Timer();
		// A delay of 0 runs the first task right away; later runs come every 5000 ms on the
		// timer's own background thread, not on the UI thread.
		timer.schedule(new OtisDataTimerTask(this), 0, 5000);
	}
}
