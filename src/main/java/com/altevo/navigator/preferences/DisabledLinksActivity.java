/*
 * Lists the links currently disabled in the routing engine and lets the user act on each one or
 * re-enable them all. The array is taken once in onCreate and shown through an adapter built with
 * this activity, and list positions index straight into disabledLinks. Tapping a row opens a
 * choice dialog whose listener gets the action ids and the tapped link. The options menu holds one
 * entry that flips every listed link and closes the screen.
 */
package com.altevo.navigator.preferences;

import android.app.ListActivity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

import unnamed.DialogClickListener;
import unnamed.DialogHelper;
import unnamed.Link;
import unnamed.MultiModeAdapter;
import unnamed.NightModeHelper;

public class DisabledLinksActivity
	extends ListActivity
{
	/**
	 * Snapshot taken in onCreate; it is not refreshed while the screen stays open.
	 */
	public Link[] disabledLinks = null;

	public MultiModeAdapter adapter = null;

	public static final int DELETE_ALL_ITEM_ID = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		NightModeHelper.applyTheme(this, getTheme());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_disabledlinks);
		disabledLinks = RtgNav.getInstance().disabledLinks();
		adapter = new MultiModeAdapter(this, this, (byte) 0);
		setListAdapter(adapter);

		ImageView actionBarLogo = findViewById(R.id.icon);
		// SRC_IN with opaque white tints every visible pixel of the logo white and keeps its
		// alpha.
		actionBarLogo.getDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);

		NightModeHelper.setupInsets(findViewById(R.id.my_toolbar), findViewById(android.R.id.list), false, null, getResources());
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, DELETE_ALL_ITEM_ID, 0, R.string.disabledlinks_deleteall);
		return true;
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		final int selected = position;
		// The position is used directly as the array index, which holds as long as the adapter
		// lists disabledLinks in order.
		Link selLink = disabledLinks[selected];
		// Ids and names are parallel arrays: the dialog shows the names, and the listener receives
		// the ids alongside them.
		String[] actions_ids = getResources().getStringArray(R.array.disabledlinks_actions_ids);
		String[] actions_names = getResources().getStringArray(R.array.disabledlinks_actions_names);

		DialogHelper.createChoiceDialog(this,
			RtgNav.getInstance().disabledLinkName(disabledLinks[position]),
			actions_names,
			new DialogClickListener(this, actions_ids, selLink, (byte) 0),
				null,
				R.drawable.ic_alert_question).show();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case DELETE_ALL_ITEM_ID:
				// Every listed link is disabled, so reversing each status re-enables them all.
				// finish then closes the screen instead of refreshing the snapshot.
				for (Link link : disabledLinks)
				{
					RtgNav.getInstance().reverseLinkEnableStatus(link);
				}
				finish();
				return true;
		}
		// Unknown menu items are also reported as handled.
		return true;
	}

}
