/*
 * Search screen that drives the shared Search engine from a text box and a result list. Typing
 * schedules a SET_KEY search after a 500 ms delay, clicking an item narrows or moves to the next
 * page, and back moves to the parent page. Each action runs on a SearchThread, which calls the
 * engine, fetches results and then posts a runnable to the UI thread. That runnable fills the
 * list, clears mLock and hides the progress bar. A finished result opens a dialog of map actions
 * instead of a list, and the engine context is saved and reloaded across rotation through its
 * temp-context calls.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.searchcenter.SearchCommon;
import com.altevo.navigator.utils.CommonDlgs;

import java.util.Vector;

public class SearchFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener  {

	/**
	 * Chooses which engine call SearchThread.run makes; the data string is read only for SET_KEY
	 * and NARROW.
	 */
	public enum Action {
		SEARCH_INIT, // init, no additional or auxiliary data required
		SEARCH_NARROW, // narrow action, requires a result/context id to narrow selected context/result
		SEARCH_SET_KEY, // set argument key to search for, data is string
		SEARCH_CONTEXT_NEXT, // selected context or result is to be navigated(+1), no additional data
		SEARCH_CONTEXT_BACK // selected context shall be navigated back(-1), no additional data
	}

	// main search class
	private Search mSearch = null;
	private SearchCommon mCommon = null;
	private ListView mListview = null;
	private EditText mEditBox = null;
	private TextView mCaption = null;
	// used for user input delay
	private Handler mDelayedKeypressHandler = new Handler();
	/**
	 * Set when a typed search is scheduled and cleared only in the worker's UI runnable; while it
	 * is set, edits just raise mRequestUpdate.
	 */
	private boolean mLock = false;
	/**
	 * Id of the item the engine reported as selected at the last fillResults; clicking that same
	 * id moves to the next page instead of narrowing.
	 */
	private String mLastSelection = "";
	/**
	 * Written by the worker thread and read by onBackPressed on the UI thread.
	 */
	private boolean mBackEnabled = false;
	/**
	 * Position of mLastSelection in the current list, or -1 when no item has that id.
	 */
	private int mSelectionIdx = -1;
	/**
	 * Written by the worker thread and read by fillResults only after runOnUiThread.
	 */
	private SearchResults mResults = null;
	/**
	 * Set when the text changes while a search is running. The worker's UI runnable then schedules
	 * one more SET_KEY search 1000 ms later.
	 */
	private boolean mRequestUpdate = false;

	/**
	 * Page types, as returned by currentPageType, on which SearchThread.run turns back navigation
	 * off.
	 */
	private final int ESAddrCountries = 1;
	private final int ESPoiCountries = 9;
	private final int ESImportSheets = 16;

	private View mEmptyView;
	public SearchFragment (){
		mSearch = Search.getInstance();
		mCommon = SearchCommon.getInstance();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Removes the temp context that onSaveInstanceState may have written.
		mSearch.deleteTempContext();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);

		mEditBox = (EditText) view.findViewById(R.id.inputEdit);
		mEditBox.setSingleLine();
		mEditBox.addTextChangedListener(this);
		mListview = (ListView) view.findViewById(R.id.listView);
		mListview.setOnItemClickListener(this);
		mEmptyView = view.findViewById(R.id.empty);
		mProgress = (ProgressBar) view.findViewById(R.id.progress);

		mCaption = (TextView) view.findViewById(R.id.caption);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The retained instance keeps mWorker across rotation; a non-null worker therefore means
		// searches already ran, and the current text is searched again after 100 ms instead of
		// re-running SEARCH_INIT.
		setRetainInstance(true);
		setHasOptionsMenu(true);

		// When the device was rotated, the results vector should be preserved
		if (savedInstanceState != null) {
			if (mSearch.loadTempContext()) {
				mCommon.mContextLoaded = true;
			}
		}

		if (mWorker == null) {
			doSearchTask(Action.SEARCH_INIT, "");
		}
		else {
			mDelayedKeypressHandler.removeCallbacks(mDelayedKeypressExecuteTask);
			mDelayedKeypressHandler.postDelayed(mDelayedKeypressExecuteTask, 100);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		mSearch.saveTempContext();
		super.onSaveInstanceState(outState);
	}

	private SearchThread mWorker = null;

	private class SearchThread extends Thread
	{
		private String mData;
		private Action mAction;
		/**
		 * Key returned by the engine; the UI runnable puts it into the edit box only if it is
		 * non-empty.
		 */
		private String mKey = new String();

		// constructor, just store input information
		public SearchThread(Action action, String data)
		{
			mData = data;
			mAction = action;
		}

		public void run() {
			// Reset on each run, so SET_KEY and NARROW leave the text box unchanged.
			mKey = "";
			// Always true, so mBackEnabled depends only on the page type.
			boolean backAllowed = true;
			switch (mAction) {
			case SEARCH_INIT:
				// context is already loaded: do not recreate it
				if (!mCommon.mContextLoaded) {
					mSearch.setMode(mCommon.mSearchWhat);
				}
				else {
					mKey = mSearch.loadContext(mCommon.mSearchWhat, mCommon.mStartStage);
				}
				break;
			case SEARCH_SET_KEY: // sets the key to search for
				mSearch.setKey(mData.getBytes());
				break;
			case SEARCH_NARROW: // narrows the context
				mSearch.narrow(mData.getBytes());
				break;
			case SEARCH_CONTEXT_NEXT: // moves to next page
				mKey = mSearch.contextGo(true);
				break;
			case SEARCH_CONTEXT_BACK: // moves to previous(parent) page
				mKey = mSearch.contextGo(false);
				break;
			default:
				break;
			}

			// A detached fragment has no activity; results are then neither fetched nor posted.
			final Activity activity = getActivity();
			if (activity != null) {
				mResults = mSearch.getResults(activity);
				int curPageType = mSearch.currentPageType();

				// Example: page type 9 (ESPoiCountries) gives false; page type 4 gives
				// backAllowed, which is true.
				mBackEnabled =  (curPageType != ESAddrCountries && curPageType != ESImportSheets && curPageType != ESPoiCountries) ? backAllowed : false;
				
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// setEditTextNoNotify keeps this change from reaching afterTextChanged and
						// starting another search.
						if (mKey.length() > 0) {
							setEditTextNoNotify(mKey);
						}
						// set results to the mListView, also sets mLastSelection 	
						fillResults();
						// Unlocking after fillResults means edits made during the search have only
						// set mRequestUpdate.
						mLock = false; // unlock after all actions and fillResults
						showProgress(false);
						// Checked on the UI thread together with the unlock, so a key typed while
						// the lock was still set is searched.
						if (mRequestUpdate) {
							// burn-out
							mRequestUpdate = false;
							mDelayedKeypressHandler.removeCallbacks(mDelayedKeypressExecuteTask);
							mDelayedKeypressHandler.postDelayed(mDelayedKeypressExecuteTask, 1000);
						}
					}
				});
			}
		}
	}

	private ProgressBar mProgress = null; 
	/**
	 * Disables the list while progress shows, so clicks cannot start another action; does nothing
	 * before onCreateView sets mProgress.
	 */
	private void showProgress(boolean show) {
		if (mProgress != null) {
			mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
			mListview.setEnabled(!show);
		}
	}

	/**
	 * Returns true when the caller should run its own back handling.
	 */
	public boolean onBackPressed() {
		boolean callSuper = false; 
		if (mBackEnabled) {
			doSearchTask(Action.SEARCH_CONTEXT_BACK, "");
		}
		else {
			callSuper = true; // back navigation disabled, let the caller handle the back press
		}
		return callSuper;
	}

	/**
	 * Runs on the UI thread. The caption and edit box are refreshed even when mResults is null.
	 */
	public void fillResults() {
		if (mResults != null) {
			if (mResults.isFinished()) {
				// this is result single item
				doResultAction(mResults);
			}
			else {

				if ((mResults.mItems != null) && (mResults.mItems.size() != 0)) {
					// Only the first item whose id matches is marked, because the loop breaks on
					// the first match.
					mLastSelection = mSearch.getSelectedId();
					mSelectionIdx = -1;
					int index = 0;
					for (SearchResult res : mResults.mItems) {
						if (mLastSelection.equals(res.mId)) {
							mSelectionIdx = index;
							res.mSelected = true;
							break;
						}
						index++;
					}

					// set data
					getAdapter().setItems(mResults.mItems);

					if (mSelectionIdx != -1) {
						mListview.clearFocus();
						// Posted so the selection is applied after the list takes in the new
						// items.
						mListview.post(new Runnable() {
							@Override
							public void run() {
								mListview.setSelection(mSelectionIdx);
							}
						});
					}

				}
				else {
					// An empty list makes the ListView show mEmptyView, which getAdapter attaches.
					getAdapter().setItems(new Vector<SearchResult>());
				}

			}

		}
		setCaptionAndEDit();
	}

	/**
	 * Creates the adapter and sets the empty view on first use; later calls reuse the adapter
	 * already on the list.
	 */
	private SearchAdapter getAdapter() {
		SearchAdapter adapter = (SearchAdapter) mListview.getAdapter();

		if (adapter == null) {
			adapter = new SearchAdapter(getActivity());
			mListview.setAdapter(adapter);
			mListview.setEmptyView(mEmptyView);
		}
		return adapter;
	}

	// This is called when a single result is found and user must decide what to do with it
	private void doResultAction(SearchResults results) {
		String sels[] = getResources().getStringArray(R.array.result_actions);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		CommonDlgs.setNightModeScheme(getActivity(), builder);

		SearchResult res = results.mItems.get(0);
		final String name = res.mName + ", " + res.mDetails;
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.search_result_caption, null);
		TextView tv = (TextView) v.findViewById(R.id.caption);
		tv.setText(res.mName);
		tv = (TextView) v.findViewById(R.id.details);
		tv.setText(res.mDetails);
		tv.setMaxLines(3);
		builder.setCustomTitle(v);

		builder.setItems(sels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The clicked row index becomes the MapAction; isShowOnMap is true only for
				// SHOWONMAP.
				MapActivity.MapAction action =  MapActivity.MapAction.fromInt(which);
				boolean isShowOnMap = false;
				if (action == MapActivity.MapAction.SHOWONMAP) {
					isShowOnMap = true;
				}
				// set result coordinates
				Pair<Integer, Integer> resultCoordinates = mSearch.getResultCoordinates();
				new MapActivity.ResultCreator(SearchFragment.this, getActivity(), action, resultCoordinates.second, resultCoordinates.first, -1, 0.0, name, null, isShowOnMap);

				mSearch.doResultAction(action, true);
			}
		});

		AlertDialog alert = builder.create(); 
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mSearch.contextGo(false);
			}
		});

		alert.show();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result is passed to this activity's caller together with the data, and the
		// activity finishes.
		if (resultCode == Activity.RESULT_OK) {
			// finish if everything was ok (a successful search action was already called)
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void setCaptionAndEDit() {
		Activity activity = getActivity();
		if (activity != null) {
			int pageType = mSearch.currentPageType();

			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

			// pages without text input
			if (pageType == 15 || pageType == 3 || pageType == 11 ||
					pageType == 5 || pageType == 18 || pageType == 12 || 
					pageType == 13 || pageType == 7) {
				mEditBox.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(mEditBox.getWindowToken(), 0);
			}
			else {
				mEditBox.setVisibility(View.VISIBLE);
				mEditBox.setHint(currentPageCaption(pageType));
				mEditBox.requestFocus();
				imm.showSoftInput(mEditBox, 0);
			}
			// Set for every page type, including those without an edit box.
			mCaption.setText(getText(R.string.enter)+ " " + currentPageCaption(pageType));
		}
	}

	/**
	 * Types 9–11 reuse the captions of 1–3, and 12 and 13 share one caption. An unmapped type,
	 * such as 0 or 19, gives an empty string.
	 */
	public String currentPageCaption(int pageType) {
		int id = 0;
		if (pageType == 1) {
			id = R.string.IDS_SEARCH_CAPTION_COUNTRY;
		}
		else if (pageType == 2) {
			id = R.string.IDS_SEARCH_CAPTION_CITYREG;
		}
		else if (pageType == 3) {
			id = R.string.IDS_SEARCH_CAPTION_CITYREGDET;
		}
		else if (pageType == 4) {
			id = R.string.IDS_SEARCH_CAPTION_STREET;
		}
		else if (pageType == 5) {
			id = R.string.IDS_SEARCH_CAPTION_STREETDET;
		}
		else if (pageType == 6) {
			id = R.string.IDS_SEARCH_CAPTION_HOUSENUM;
		}
		else if (pageType == 7) {
			id = R.string.IDS_SEARCH_CAPTION_JUNCTIONS;
		}
		else if (pageType == 8) {
			id = R.string.IDS_SERACH_CAPTION_BLOCK;
		}
		else if (pageType == 9) {
			id = R.string.IDS_SEARCH_CAPTION_COUNTRY;
		}
		else if (pageType == 10) {
			id = R.string.IDS_SEARCH_CAPTION_CITYREG;
		}
		else if (pageType == 11) {
			id = R.string.IDS_SEARCH_CAPTION_CITYREGDET;
		}
		else if (pageType == 12) {
			id = R.string.IDS_SEARCH_CAPTION_POITYPE;
		}
		else if (pageType == 13) {
			id = R.string.IDS_SEARCH_CAPTION_POITYPE;
		}
		else if (pageType == 14) {
			id = R.string.IDS_SEARCH_CAPTION_POINAME;
		}
		else if (pageType == 15) {
			id = R.string.IDS_SEARCH_CAPTION_POIDET;
		}
		else if (pageType == 16) {
			id = R.string.IDS_SEARCH_CAPTION_IMPORTS;
		}
		else if (pageType == 17) {
			id = R.string.IDS_SEARCH_CAPTION_IMPORTNAME;
		}
		else if (pageType == 18) {
			id = R.string.IDS_SEARCH_CAPTION_IMPORTDET;
		}

		return (id == 0) ? ("") : (getResources().getString(id));
	}

	/**
	 * The listener is detached while the text is set, so no search is scheduled; selectAll lets
	 * the next keystroke replace the text.
	 */
	public void setEditTextNoNotify(String text) {
		mEditBox.removeTextChangedListener(this);
		mEditBox.setText(text);
		mEditBox.selectAll();
		mEditBox.addTextChangedListener(this);
	}

	// Click on a list item as if next -> element
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Cancels a pending typed search so it cannot run after the click's action.
		mDelayedKeypressHandler.removeCallbacks(mDelayedKeypressExecuteTask);

		SearchResult si = (SearchResult) mListview.getAdapter().getItem(position);
		String key = new String("");
		// Example: the first click on an item narrows to it. If the engine then reports that item
		// as selected, fillResults stores its id, and a second click on it moves to the next page.
		if (!si.mId.equals(mLastSelection)) {
			doSearchTask(Action.SEARCH_NARROW, si.mId);
		}
		else {
			doSearchTask(Action.SEARCH_CONTEXT_NEXT, "");
		}
		// Clears the box without notifying, so the new page starts with an empty key.
		setEditTextNoNotify(key);
	}

	// This is called when user inputs a text in EditBox
	@Override
	public void afterTextChanged(Editable s) {
		// The first edit locks and schedules a search 500 ms later; edits made while locked do not
		// restart that timer. They set mRequestUpdate, which the worker's UI runnable turns into
		// another search.
		if (mLock) {
			mRequestUpdate = true;
		}
		else {
			mLock = true;
			mDelayedKeypressHandler.removeCallbacks(mDelayedKeypressExecuteTask);
			mDelayedKeypressHandler.postDelayed(mDelayedKeypressExecuteTask, 500);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	// This is called a fraction of second after user stops typing
	private Runnable mDelayedKeypressExecuteTask = new Runnable() {
		@Override
		public void run() {
			// Reads the box when the task runs, so the latest typed text is searched.
			doSearchTask(Action.SEARCH_SET_KEY, mEditBox.getText().toString());
		}
	};

	// This should run the worker thread (reads the search engine)
	public void doSearchTask(Action action, String data) {
		// Shows the progress bar and scrolls the list to the top before starting a new
		// SearchThread, which becomes mWorker.
		showProgress(true);
		mListview.post(new Runnable() {
			@Override
			public void run() {
				mListview.setSelection(0);
			}
		});
		if (mWorker != null) {
			mWorker.interrupt();
		}
		mWorker = new SearchThread(action, data);
		mWorker.start();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.options_menu_search, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.select_last:
			// Scrolls only when the last selected item is in the current list.
			if (mSelectionIdx != -1) {
				mListview.smoothScrollToPosition(mSelectionIdx);
			}
			break;
		case R.id.exit_to_map:
			new MapActivity.ResultCreator(this, getActivity(), MapActivity.MapAction.SHOWONMAP, -1, -1, -1, 0.0, "", null, false);
			break;
		case R.id.exit:
			// Cancels, returning the activity's own intent to its caller.
			getActivity().setResult(Activity.RESULT_CANCELED, getActivity().getIntent());
			getActivity().finish();
			break;
		}
		// Reports every item as handled, including ids not listed above.
		return true;
	}
}
