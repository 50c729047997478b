/*
 * Shows scheme categories in tabs, one tab per Category.Meaning value, each tab holding a
 * SchemeListFragment. onCreate builds a TabInfo for every meaning and wires them into the TabHost
 * through a TabHostHolder, which also owns the gesture detector that dispatchTouchEvent feeds.
 * Each fragment reads the static selectedCategory, keeps only the DataHolder categories whose
 * meaning matches it, and shows them as expanded groups. Both the activity and the fragments read
 * their data from the shared DataHolder.instance.
 */
package com.altevo.navigator.scheme_editor;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.altevo.navigator.R;

import java.util.Vector;

import unnamed.NightModeHelper;
import com.altevo.navigator.scheme_editor.io.Category;
import unnamed.DrawerAdapter;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import unnamed.TabHostHolder;
import unnamed.TabInfo;
import unnamed.TabSwipeListener;

public class CategoriesActivity extends NightModeHelper
{
	/**
	 * Shared DataHolder, set from DataHolder.instance on every onCreate.
	 */
	public static DataHolder settings;
	/**
	 * Read by each fragment when its activity is created; it is matched against the meaning
	 * labels.
	 */
	public static String selectedCategory;

	/**
	 * Stays null until onCreate has built the tab host, so dispatchTouchEvent checks it before
	 * use.
	 */
	public TabHostHolder tabManager;

	public static class SchemeListFragment extends Fragment
	{
		public DrawerAdapter adapter;
		public DataHolder appState;
		public ExpandableListView expandableList;

		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View view = inflater.inflate(R.layout.scheme_expandable_list, container, false);

			this.expandableList = view.findViewById(R.id.listview);
			return view;
		}

		@Override
		public final void onActivityCreated(Bundle savedInstanceState)
		{
			this.appState = DataHolder.instance;

			// Matching is case-insensitive. If no name matches, cat_id stays Global, so only global
			// categories are listed.
			String cat = CategoriesActivity.selectedCategory;
			Category.Meaning cat_id = Category.Meaning.Global;
			for (Category.Meaning cat_id_cand: Category.Meaning.values())
				if (cat_id_cand.label.equalsIgnoreCase(cat))
				{
					cat_id = cat_id_cand;
					break;
				}

			Category[] categories;
			// The filter runs while holding the DataHolder's monitor, and the matches are copied
			// into an array, so the adapter works on a snapshot rather than on the shared
			// collection.
			synchronized (this.appState)
			{
				Vector<Category> vec = new Vector<>();
				for (Category category: this.appState.categories)
					if (cat_id == category.meaning)
						vec.add(category);

				categories = vec.toArray(new Category[0]);
			}

			FragmentActivity activity = getActivity();
			this.adapter = new DrawerAdapter();
			this.adapter.activity = activity;
			this.adapter.groups = categories;
			// The adapter has to be set before the groups are expanded below, because the
			// expandable list takes its group count from the adapter.
			this.expandableList.setAdapter(adapter);

			SchemeListClickListener listener = new SchemeListClickListener(this);
			this.expandableList.setOnChildClickListener(listener);
			// Every group starts expanded, so the scheme entries are visible without tapping each
			// category.
			for (int i = 0; i < this.adapter.groups.length; i++)
				this.expandableList.expandGroup(i);

			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public final void onResume()
		{
			super.onResume();
			// Redraws the list each time the fragment resumes, so changes made to the listed
			// category objects while it was paused are shown.
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so that it applies to every view inflated
		// afterwards.
		setTheme(NightModeHelper.getThemeResId(this));
		super.onCreate(savedInstanceState);
		settings = DataHolder.instance;
		setContentView(R.layout.activity_categories);
		{
			int tabCount = Category.Meaning.values().length;
			TabInfo[] tabs = new TabInfo[tabCount];
			// The i-th tab gets the i-th container id from this array.
			int[] tabLayoutRes = new int[4];
			tabLayoutRes[0] = R.id.cat_tab1;
			tabLayoutRes[1] = R.id.cat_tab2;
			tabLayoutRes[2] = R.id.cat_tab3;
			tabLayoutRes[3] = R.id.cat_tab4;

			for (int i = 0; i < Category.Meaning.values().length; ++i)
			{
				// The tag is the meaning's label, the same text the fragments compare against
				// selectedCategory. The indicator text comes from toString.
				String tag = Category.Meaning.values()[i].label;
				String label = Category.Meaning.values()[i].toString();
				SchemeListFragment fragment = new SchemeListFragment();
				TabInfo info = new TabInfo();
				info.tag = tag;
				info.label = label;
				info.contentId = tabLayoutRes[i];
				info.fragment = fragment;
				tabs[i] = info;
			}

			// The tab host is set up only while no holder exists yet.
			if (null == this.tabManager)
			{
				TabHost tabHost = (TabHost)this.findViewById(android.R.id.tabhost);
				FragmentManager fm = this.getSupportFragmentManager();
				TabHostHolder holder = new TabHostHolder();
				holder.tabHost = tabHost;
				// The holder receives tab change events, so it must hold the tabs and the fragment
				// manager before any tab is added or selected.
				tabHost.setOnTabChangedListener(holder);
				holder.tabs = tabs;
				holder.fragmentManager = fm;
				// setup() has to run before addTab on a TabHost found by id.
				tabHost.setup();
				for (int i = 0; i < tabCount; i++)
				{
					TabInfo tab = tabs[i];
					// A tab that fails to add is logged and skipped, so the remaining tabs are
					// still added.
					try
					{
						TabHost host = holder.tabHost;
						TabHost.TabSpec spec = host.newTabSpec((String)tab.tag);
						spec.setIndicator((String)tab.label);
						spec.setContent(tab.contentId);
						host.addTab(spec);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				holder.tabHost.setCurrentTab(0);
				// The holder records the view of the first tab as its current view.
				holder.currentView = holder.tabHost.getCurrentView();
				Context context = holder.tabHost.getContext();
				TabSwipeListener swipeListener = new TabSwipeListener(holder);
				holder.gestureDetector = new GestureDetector(context, swipeListener);
				this.tabManager = holder;
			}
		}

		NightModeHelper.setupInsets(this.findViewById(R.id.my_toolbar),
				this.findViewById(android.R.id.tabcontent), false,
				null, this.getResources());
	}

	@Override
	public final boolean dispatchTouchEvent(final MotionEvent event)
	{
		// Every touch goes to the swipe detector first. An event it consumes does not reach the
		// child views.
		if (this.tabManager != null)
		{
			final GestureDetector gestureDetector = this.tabManager.gestureDetector;
			if (gestureDetector != null && gestureDetector.onTouchEvent(event))
				return true;
		}

		return super.dispatchTouchEvent(event);
	}
}
