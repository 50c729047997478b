package com.altevo.navigator.findnearest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.SmallProgress;

import java.util.Vector;

/**
 * The fragment with FindNearest results shown in a list.
 * It controls entire FindNearest dialog.
 *
 */
public class NearestFragment extends ListFragment
{
	/**
	 * Dialog stage
	 *
	 */
	private enum Stage
	{
		/**
		 * The stage moves GROUPS -> TYPES -> RESULTS, or straight from GROUPS to RESULTS when the
		 * "any" group is picked. onBackPressed walks the same path backwards.
		 */
		GROUPS,
		TYPES,
		RESULTS
	};

	/**
	 * The object used to find points around
	 */
	private FindNearest mFinder = null;
	
	/**
	 * Thread used to perform actual search
	 */
	private SearchThread mWorker = null;

	/* additional parameters obtained from intent */
	private FindNearest.PositionSource mFindWhere;
	/**
	 * Read from the intent and passed unchanged to every results search. Each defaults to 0 when
	 * its extra is missing.
	 */
	private int mscLat;
	private int mscLon;

	/**
	 * The value of a type radio box for all types
	 */
	private final String RESULT_ANY = new String("any");

	/**
	 * Null until the first group click. It is read in the RESULTS and TYPES paths, which can only
	 * be reached after such a click.
	 */
	private String mSelectedGroup;
	
	/**
	 * Set by the search thread before the new adapter is posted to the UI thread. Clicks and back
	 * presses are dispatched on this value.
	 */
	private Stage mStage = Stage.GROUPS;
	
	private LinearLayout mFooterLayout = null;

	private SmallProgress mProgress = null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

        // Retaining the instance keeps mWorker, mStage and mSelectedGroup across configuration
        // changes.
        setRetainInstance(true);

        setHasOptionsMenu(true);

        mFinder = FindNearest.getInstance();

        /* get additional parameters from intent, which contains all the settings to be configured */
        Intent intent = getActivity().getIntent();
        mFindWhere = FindNearest.PositionSource.fromInt(intent.getIntExtra(getString(R.string.extra_find_where), 0));
        mscLon = intent.getIntExtra(getString(R.string.extra_lon), 0);
        mscLat = intent.getIntExtra(getString(R.string.extra_lat), 0);

        // The first group load runs without a progress indicator, so mProgress may still be null
        // after it.
        doSearchTask(SearchThread.SEARCH_GROUPS, null, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_nearest, container, false);

		/* get reference to layout used as footer for result list */
		mFooterLayout = (LinearLayout)v.findViewById(R.id.buttons);
		// The footer stays hidden until a results search finishes with a non-empty list.
		mFooterLayout.setVisibility(View.GONE);

		Button b = (Button)v.findViewById(R.id.select_all);
		b.setOnClickListener(new View.OnClickListener()
	    {
	         @Override
			public void onClick(View v)
	        {
				selectAll();
	        }
	    });

		b = (Button)v.findViewById(R.id.toggle_selection);
		b.setOnClickListener(new View.OnClickListener()
	    {
	         @Override
			 public void onClick(View v)
	         {
	        	 toggleSelection();
	         }
	    });

		b = (Button)v.findViewById(R.id.show_all);
		b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showAllOnMap();
			}
		});

		return v;
	}
	
	/**
	 * Perform "Show on map" action
	 */
	protected void showAllOnMap()
	{
        // This is true when at least one item is checked, not only when several are.
        if (areMultipleItemsChecked())
        {
        	MapActivity.MapAction action = MapActivity.MapAction.SHOWONMAP;

			/* if something is checked */
			NearestResAdapter adapter = (NearestResAdapter)getListView().getAdapter();
			int[] selectedIndexes = adapter.getCheckedItemsIndexes();
			
			if (selectedIndexes != null && selectedIndexes.length > 0)
			{
				NearestFragment.this.mFinder.performResultAction(action, selectedIndexes);
			}

			/* just show map with all indexes centered to screen */
	        FindNearest.ViewInfo vi = NearestFragment.this.mFinder.getResultCoordinates(0);
	        if (vi != null)
	        	new MapActivity.ResultCreator(this, NearestFragment.this.getActivity(), action,
						vi.mLat, vi.mLon, vi.mZoom, 0.0, getString(R.string.search_center), null, false);
	        else
        		Toast.makeText(getActivity(), getText(R.string.nearest_failed), Toast.LENGTH_SHORT).show();
        }
        else
        	Toast.makeText(getActivity(), getText(R.string.nearest_nothing_selected), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Invert selection
	 */
	protected void toggleSelection()
	{
		/* toggle all checkboxes */
		NearestResAdapter adapter = (NearestResAdapter)getListView().getAdapter();
		if (adapter != null)
			adapter.toggleSelection();
	}

	/**
	 * Select all
	 */
	protected void selectAll()
	{
		/* select all checkboxes */
		NearestResAdapter adapter = (NearestResAdapter)getListView().getAdapter();
		if (adapter != null)
			adapter.selectAll();
	}

	/**
	 * Returns whether multiple items in list are selected for action
	 * 
	 * @return true is multiple items are selected for action
	 */
	private boolean areMultipleItemsChecked()
	{
		// The cast assumes the RESULTS stage. The footer buttons that call this are only visible
		// in that stage.
		NearestResAdapter adapter = (NearestResAdapter)getListView().getAdapter();
		int[] idxs = adapter.getCheckedItemsIndexes();
		if (idxs == null || idxs.length <= 0)
		{
			return false;
		}
		
		return true;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
        super.onListItemClick(l, v, position, id);

        if (mStage == Stage.GROUPS)
        {
        	/* get selected group id as following retrieving of types needs it */
			NearestGroupAdapter adapter = (NearestGroupAdapter)getListView().getAdapter();
        	NearestGroup ng = (NearestGroup)adapter.getItem(position);
        	mSelectedGroup = ng.mId;	        	
        	// The "any" group skips the type list and searches results with type "any".
        	if (!mSelectedGroup.equals(RESULT_ANY))
        		doSearchTask(SearchThread.SEARCH_TYPES, null, true);
        	else
        	{
        		/* changes whole type strings when "all" item is selected */
        		doSearchTask(SearchThread.SEARCH_RESULTS, RESULT_ANY, true);
        	}
        }
        else if (mStage == Stage.TYPES)
        {
			NearestGroupAdapter adapter = (NearestGroupAdapter)getListView().getAdapter();
        	NearestGroup ng = (NearestGroup)adapter.getItem(position);
        	String type = ng.mId;

    		doSearchTask(SearchThread.SEARCH_RESULTS, type, true);
        }
        else if (mStage == Stage.RESULTS)
        {
        	onResultsClicked(position);
        }
	}
	
	/**
	 * Called by activity when back key is pressed
	 * @return true if control should be returned to caller immediately, false if capturing will be performed
	 */
	public boolean onBackPressed()
	{
		// Only the GROUPS stage returns true and lets the activity handle back. Every other stage
		// consumes the key and loads the previous list.
		boolean returnImmediatelly = true;
		
		switch (mStage)
		{
		case GROUPS:
			break;
		case RESULTS:	/* go back to types */
			// The "any" group never showed a type list, so back from its results goes to the
			// groups.
			if (mSelectedGroup.equals(RESULT_ANY))	/* back from result of any */
				doSearchTask(SearchThread.SEARCH_GROUPS, null, true);
			else
				doSearchTask(SearchThread.SEARCH_TYPES, null, true);
			returnImmediatelly = false;
			break;
		case TYPES:		/* go back to groups */
			doSearchTask(SearchThread.SEARCH_GROUPS, null, true);
			returnImmediatelly = false;
			break;
		default:
			break;
		}
		
		return returnImmediatelly;
	}

	/**
	 * Show / hide result footer with buttons
	 * @param show tells whether footer should be shown provided it is not empty
	 */
	private void showFooter(boolean show)
	{
		if (mFooterLayout != null)
		{
			/* do not show empty footer */
			show = getListView().getAdapter().isEmpty() ? false : show;
			
			mFooterLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void onResultsClicked(final int position)
	{
    	/* get corresponding nearest result */
		NearestResAdapter adapter = (NearestResAdapter)getListView().getAdapter();
    	final NearestResult item = (NearestResult)adapter.getItem(position);

        /* Strings with possible actions for nearest point/amenity */
        String[] sels = getResources().getStringArray(R.array.result_actions);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		CommonDlgs.setNightModeScheme(getActivity(), builder);

		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.search_result_caption,  null);
		TextView tv = (TextView)v.findViewById(R.id.caption);
		tv.setText(item.mName);
		tv = (TextView)v.findViewById(R.id.details);
		tv.setText(item.mDetails);
		tv.setMaxLines(3);
		builder.setCustomTitle(v);

		builder.setItems(sels, new DialogInterface.OnClickListener ()
		{
			@Override
			public void onClick(DialogInterface dialog, int actionIndex)
			{
				// actionIndex indexes R.array.result_actions and is mapped by MapAction.fromInt,
				// so the array order must match what fromInt expects.
				doResultAction(actionIndex, position, item.mName + ", " + item.mDetails);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Perform action with nearest amenity that was selected
	 * 
	 * @param actionIndex tells what action to perform
	 * @param selectedItemIndex contains index of the item that will be used for action 
	 * @param name contains the street name if the view is set to full view or POI name if the view is set to POI view
	 */
	private void doResultAction(int actionIndex, int selectedItemIndex, String name)
	{		
		/* determine all selected indexes */
		int[] selectedIndexes = new int[1];
		// A one-element array lets a single row use the same performResultAction path as a
		// multi-selection.
		selectedIndexes[0] = selectedItemIndex;

		MapActivity.MapAction action = MapActivity.MapAction.fromInt(actionIndex);
		FindNearest.ViewInfo vi = mFinder.getResultCoordinates(selectedItemIndex);
        if (vi != null)
        {
			new MapActivity.ResultCreator(this, getActivity(), action, vi.mLat, vi.mLon, vi.mZoom, 
					0.0, name, null, false);
			mFinder.performResultAction(action, selectedIndexes);
        }
        else
        	Toast.makeText(getActivity(), getText(R.string.text_failed), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
    	// A child activity that returns RESULT_OK closes this activity as well, passing its data
    	// up.
    	if (resultCode == Activity.RESULT_OK)
    	{
    		this.getActivity().setResult(Activity.RESULT_OK, data);
    		this.getActivity().finish();
    	}
    	else
    		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The thread used to perform FindNearest search
	 *
	 */
	private class SearchThread extends Thread
	{
		/**
		 * Search mode for retrieving groups
		 */
		public static final int SEARCH_GROUPS = 1;

		/**
		 * Search mode for retrieving types
		 */
		public static final int SEARCH_TYPES = 2;

		/**
		 * Search mode for retrieving results
		 */
		public static final int SEARCH_RESULTS = 3;

		private int mAction = 0;
		private String mType = null;
		private boolean mShowFooter;
		private ListAdapter mNewAdapter = null;

		/**
		 * Constructs search thread object
		 *
		 * @param action tells action performed by thread
		 * @param type contains type (specific or general, depends on action) that should be retrieved. When SEARCH_GROUPS
		 * parameter is passed to this parameter it is not taken into consideration)
		 */
		public SearchThread(int action, String type)
		{
			mAction = action;
			mType = type;
		}

		@Override
		public void run()
		{
			mNewAdapter = null;

			if (mAction == SEARCH_GROUPS)
			{
				mNewAdapter = new NearestGroupAdapter(NearestFragment.this.getActivity());
                ((NearestGroupAdapter)mNewAdapter).setItems(mFinder.getGroups().mItems);
                // Stage and footer flag are set here on the worker thread. They are used only
                // after the UI-thread runnable below runs.
                mStage = Stage.GROUPS;
                mShowFooter = false;
			}
			else if (mAction == SEARCH_TYPES)
			{
				mNewAdapter = new NearestGroupAdapter(NearestFragment.this.getActivity());
                // getTypes receives true only for the group id "imp".
                Vector<NearestGroup> results = mFinder.getTypes(mSelectedGroup.equals("imp"), mSelectedGroup).mItems;
                if (results != null)
                {	/* when no types exist return empty list, not null */
                	((NearestGroupAdapter)mNewAdapter).setItems(results);
                }
                mStage = Stage.TYPES;
                mShowFooter = false;
			}
			else if (mAction == SEARCH_RESULTS)
			{
				// For the "any" group, both mSelectedGroup and mType are "any".
				Vector<NearestResult> results = mFinder.find(mFindWhere, mSelectedGroup, mType,
		        		mscLat, mscLon, NavigationStatus.routeId(), 0).mItems;
				mNewAdapter = new NearestResAdapter(NearestFragment.this.getActivity(), false);
                if (results != null)
                {	/* when no results exist return empty list, not null */
                	((NearestResAdapter)mNewAdapter).setItems(results, true);
                }
                mStage = Stage.RESULTS;
                mShowFooter = true;
			}

			// The adapter swap, the footer and the progress dismissal touch views, so they must
			// run on the UI thread.
			NearestFragment.this.getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
	                // mNewAdapter stays null only for an unknown action, in which case the current
	                // list is kept.
	                if (mNewAdapter != null)
	                	setListAdapter(mNewAdapter);
	                showFooter(mShowFooter);
	                if (mProgress != null)
	                	mProgress.dismiss();
				}
			});
		}
	}

	/**
	 * Creates thread performing FindNearest search
	 * 
	 * @param action tells action to be performed when thread is started 
	 * @param type contains which types should be retrieved 
	 */
	public void doSearchTask(int action, String type, boolean showProgress)
	{
    	// The progress indicator is created lazily on the first call that asks for it. After that
    	// it is shown on every search, including those with showProgress false.
    	if (showProgress && mProgress == null)
    	{
        	mProgress = SmallProgress.create(getActivity());
        	mProgress.setOwnerActivity(getActivity());
    	}
    	
    	if (mProgress != null)
		{
    		try
    		{
    			// A failure to show the progress is logged and the search still starts.
    			mProgress.show();
    		}
    		catch (Exception ex)
    		{
    			ex.printStackTrace();
    		}
		}
        
		/* start the search in a new thread */
    	if (mWorker != null)
    		mWorker.interrupt();
    	// Only the latest worker is kept in mWorker. The previous one is interrupted before the
    	// new one starts.
    	mWorker = new SearchThread(action, type);
    	mWorker.start();
	}

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.options_menu_find_nearest, menu);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
    	switch (item.getItemId())
    	{
		case (R.id.exit):
	    	// Exit cancels, returning the activity's original intent.
	    	getActivity().setResult(Activity.RESULT_CANCELED, getActivity().getIntent());
            getActivity().finish();
			break;
		case (R.id.exit_to_map):
	    	// Exit to map reports RESULT_OK with the original intent.
	    	getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
            getActivity().finish();
			break;
		}
        
        // Every menu item is consumed, including ids not handled above.
        return true;
        // consume the menu event
    }
}
