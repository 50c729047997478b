package com.altevo.navigator.searchcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.analytics.AnalyticsTracker;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.ContextMenu;
import com.altevo.navigator.utils.IntentParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Tab in the Search Center showing results of geocoding using Google geocoding external service
 */
public class SearchCenterGoogleFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private ListView			     mListview				= null;
	private EditText			     mEditBox				= null;
	private ProgressBar			     mProgress				= null;
	private TextView			     mAttr					= null;
	private TextView 				 mEmptyMessage 			= null;
    private ImageView                mEmptyIcon             = null;
	private Geocoder			     mGeocoder				= null;
	private Spinner					 mSpinner				= null;

	private SearchCenterGoogleFragmentAdapter	mAdapter	= null;
	private Thread				     mWorker				= null;
	private WebView					 mWebView				= null;
	private SearchResult			 mResult				= null;
	
	private NavigatorApplication	 mApp					= null;
	
	private ArrayList<Address>		mHistory				= null;
	
	private boolean				     mHistoryOn				= true;

	/// Last geocoding results, kept to restore the list when the view is recreated (e.g. screen rotation)
	private List<Address>	mRes						= null;


	// Used to load the content of the tab 
	public void onActivityCreated(Bundle savedInstanceState)
	{

		super.onActivityCreated(savedInstanceState);
		// Keep this fragment instance (including the WebView that delivers search results) across configuration changes
		setRetainInstance(true);
	}
	
	
	public boolean isInternetConnected() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    // This reports true while a connection is still being established.
	    return connectivityManager.getActiveNetworkInfo() != null 
	            && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
	}


	// Connects all controls and their listeners
	@SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View v                  = inflater.inflate(R.layout.tab_searchcenter_google, container, false);

		mSpinner							= (Spinner)v.findViewById(R.id.spinner);

		mApp								= (NavigatorApplication)getActivity().getApplication();
		TextView stext						= (TextView)v.findViewById(R.id.textView1);
		stext.setText(stext.getText() + " : ");
		
		ArrayAdapter<String> spinnerArrayAdapter;
		// The near-destination choice exists only while a destination is set, so the spinner
		// positions are 0 to 2, or 0 to 3 with a destination.
		String actions[] 					= (String []) new String[mApp.rtgnav.hasDestination() ? 4 : 3];

		actions[0]							= getString(R.string.everywhere);
		actions[1]							= getString(R.string.near_map_center);
		actions[2]							= getString(R.string.near_gps_position);
		if (actions.length == 4) {
			actions[3]						= getString(R.string.near_destination);
		}

        spinnerArrayAdapter					= new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, actions);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mSpinner.setAdapter(spinnerArrayAdapter);
		
		// Initialize the spinner with last value
		int last							= mApp.prefs.getInt(getString(R.string.cfg_last_search_type), 0);
		// Prevent problems when destination removed since last time
		mSpinner.setSelection(actions.length == 3 && last == 3 ? 0 : last);

		// Store spinner changes
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,	int position, long id) {
				// Store when user specifies search domain
				mApp.prefs.edit().putInt(getString(R.string.cfg_last_search_type), position).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
			
		});
		
		mAttr								= (TextView)v.findViewById(R.id.attr);

		// Prepare webview with the local search page
		mWebView							= (WebView)v.findViewById(R.id.webView);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				Log.d("MPFC", message + " -- From line "
						+ lineNumber + " of "
						+ sourceID);
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mResult								= new SearchResult();
		// The page reaches SearchResult through the "SearchResult" name. It reports through
		// onSearchStart, onSearchResult, onSearchAttr and onSearchError.
		mWebView.addJavascriptInterface(mResult, "SearchResult");
		mWebView.loadUrl("file:///android_res/raw/search.html");	

		
		// Prepare edit box
        mEditBox							= (EditText)v.findViewById(R.id.inputEdit);
        mEditBox.setSingleLine();
        
		mEditBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    public void onFocusChange(View v, boolean hasFocus) {
			   InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			   if (hasFocus)
		        imm.showSoftInput(mEditBox, 0);
		       else
		        imm.hideSoftInputFromWindow(mEditBox.getWindowToken(), 0);
		    }
		});
		mEditBox.requestFocus();

        // Prepare list view
        mListview							= (ListView)v.findViewById(R.id.listView);
        mListview.setOnItemClickListener(this);
        mAdapter							= new SearchCenterGoogleFragmentAdapter(getActivity());
        mListview.setAdapter(mAdapter);
        mListview.setEmptyView(v.findViewById(R.id.empty));

        // Prepare Progress bar
        mProgress							= (ProgressBar)v.findViewById(R.id.progress);
        mProgress.setVisibility(View.INVISIBLE);

        // Prepare speak button
        ImageButton speak					= (ImageButton)v.findViewById(R.id.speak);
        // The multiply filter tints only the button image.
        speak.setColorFilter(0xFF000000, android.graphics.PorterDuff.Mode.MULTIPLY);		// This will change just the image color not theme color
        
        speak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				try {
					getActivity().startActivityForResult(intent, SearchCenterGoogleFragment.SPEAK_REQ);
				} catch (ActivityNotFoundException a) {
					Toast.makeText(getActivity(), getString(R.string.no_speech_app),
							Toast.LENGTH_LONG).show();
				}
			}
		});

        // Initialize search button
        ImageButton searchButton			= (ImageButton)v.findViewById(R.id.search);
		// Display empty message
		mEmptyMessage						= (TextView)v.findViewById(R.id.caption);
		mEmptyIcon                          = (ImageView) v.findViewById(R.id.icon);

		// If geocoder is not available we have to show corresponding message
    	if (!Geocoder.isPresent())
    	{
    		// Geocoder is not available
    		mEmptyMessage.setText(R.string.search_coordinates_nogeocoder);

    		// Disable search button including keyboard
    		searchButton.setEnabled(false);
    		// Without a Geocoder no search can run, so input is disabled as well as the button.
    		mEditBox.setEnabled(false);
    	} else {
    		showEmptyPage(false);
    		mGeocoder						= new Geocoder(getActivity());
    	}

    	// Connect listnener to search button
    	searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Perform search
				if (mEditBox.getText().length() > 0)
					doSearch();
			}
        });

		// Load history data
        loadHistory();
        
        // Updata list view with records from history
        if (mHistoryOn)
        	mAdapter.setData(mHistory);
        // We have been already working (screen rotation etc., so results are saved in the member variable)
        else if (mRes != null)
        	mAdapter.setData(mRes);
        // In other cases mRes is null so we actually display nothing until user will start geocoding
        
		return v;
	}
	
	
	private void showEmptyPage(boolean b) {
		// Display empty message
		mEmptyMessage.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        mEmptyIcon.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
	}


	private void showProgress(boolean b) {
		mProgress.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
		// The list and edit box stay disabled while a search runs, so no new query or selection
		// starts mid-search.
		mListview.setEnabled(!b);
		mEditBox.setEnabled(!b);
	} 

    public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		final Address item					= (Address)mAdapter.getItem(position);

		if (item != null)
		{
			Resources res					= getResources();
			String[] lines					= null;
			
			if (mHistoryOn) {
				String items[]				= getResources().getStringArray(R.array.result_actions);
				lines						= new String[items.length + 1];
				for (int i = 0; i < items.length; i++) {
					lines[i]				= items[i];
				}
				lines[items.length]			= getResources().getString(R.string.search_remove);
			} else
				lines						= getResources().getStringArray(R.array.result_actions);

			ContextMenu.contextMenu(getActivity(), item.getAddressLine(0), lines,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {

											// Remove record from history
											if (mHistoryOn && which ==
											getResources().getStringArray(R.array.result_actions).length)
											{												
												// Position indexes mHistory directly only because
												// the adapter holds the history list while
												// mHistoryOn is true.
												mHistory.remove(position);
												saveHistory();
												mAdapter.notifyDataSetChanged();
											} else {
												// User selected result from search and we want to move it to top of the list
												// Remove existing records corresponding to address
												if (mHistoryOn)
													mHistory.remove(position);
												else {
													for (int i = 0; i < mHistory.size(); i++) {
														// Entries whose summed latitude and longitude
														// difference is below 1e-5 degrees count as the same
														// place. The i-- re-checks the element that shifted
														// into the removed slot.
														if (Math.abs(mHistory.get(i).getLatitude() - item.getLatitude()) +
														    Math.abs(mHistory.get(i).getLongitude() - item.getLongitude()) < 1.e-5)
															mHistory.remove(i--);
													}													
												}
												// If the address line starts with whitespace, drop its first word and keep the rest
												String tokens[] = item.getAddressLine(0).split("\\s+");
												// Splitting a line that starts with whitespace
												// yields an empty first token. In that case the next
												// token is dropped and the rest is kept. For
												// example, " 12 Main St" becomes ["", "12", "Main",
												// "St"] and then "Main St". Lines with fewer than
												// three tokens stay unchanged.
												if (tokens[0].length() == 0 && tokens.length >= 3) {
													String newline = tokens[2];
													for (int i = 3; i < tokens.length; i++) {
														newline += " " + tokens[i];
													}
													item.setAddressLine(0, newline);
												}
												// Add current search to beggining of history
												mHistory.add(0, item);

												// Update history and display it to user
												saveHistory();
												mAdapter.notifyDataSetChanged();

												// Perform appropriation action
												performResultAction(item, which);
											}
										}
									}, null, R.drawable.ic_alert_question).show();
		}
	}

	
	protected void performResultAction(Address item, int which) {

		// User choiced same entry to either add to the map or go there now.
		MapActivity.MapAction action		= MapActivity.MapAction.fromInt(which);

		final Address address				= item;

		// Degrees are stored as integers in units of 1/3600000 degree. For example, 50.5 becomes
		// 181800000. Even 180 degrees (648000000) fits in an int.
		int lat								= (int) (address.getLatitude() * 3600000);
		int lon								= (int) (address.getLongitude() * 3600000);
		int i								= address.getMaxAddressLineIndex();
		String label						= address.getAddressLine(0);
		if (i > 0) {
			// The label joins up to the first three address lines, separated by commas.
			label							+= ", " + address.getAddressLine(1);
			if (i > 1)
				label						+= ", " + address.getAddressLine(2);
		}
		
		// The coordinates are passed in 1/3600000-degree units, as computed above.
		new MapActivity.ResultCreator(this, getActivity(), action, lat, lon, -1, 0.0, label, null, true);
        
	}
	
	
	public static final int SPEAK_REQ = 100;
	

	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode)
			{
			case SPEAK_REQ:
				{
					// The first recognition match is treated as the best one and is placed in the
					// edit box.
					ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					if (matches.size() >= 1)
						mEditBox.setText(matches.get(0));
					break;
				}
			default:
				{
					// Request codes other than speech recognition pass their OK result to the
					// hosting activity and close it.
					getActivity().setResult(Activity.RESULT_OK, intent);
			        getActivity().finish();
					break;
				}
			}
		} else
			super.onActivityResult(requestCode, resultCode, intent);

	}

		
	private void loadHistory()
	{
		Context	context					= mApp.getApplicationContext();
		SharedPreferences mPrefs		= context.getSharedPreferences(getString(R.string.cfg_last_google_search), 0);

		mHistory						= new ArrayList<Address>();
        int siz							= mPrefs.getInt("size", 0);
         
        for (int i = 0; i < siz; i++) {
    		Address a           		= new Address(null);
    		// Coordinates are kept as floats in preferences, so reloaded history is less precise
    		// than the original double values.
    		a.setLatitude(mPrefs.getFloat("lat_" + i, 0f));
    		a.setLongitude(mPrefs.getFloat("lon_" + i, 0f));
    		int len						= mPrefs.getInt("last_line_index_" + i, 0);
    		// An Address with no lines has a max index of -1, so no lines are read or written for
    		// it.
    		for (int j = 0; j <= len; j++) {
    			a.setAddressLine(j, mPrefs.getString("line_" + j + "_" + i, ""));
    		}
    		mHistory.add(a);
        }
	}
	
	
	private void saveHistory()
	{
		Context	context					= mApp.getApplicationContext();
		SharedPreferences mPrefs		= context.getSharedPreferences(getString(R.string.cfg_last_google_search), 0);
		SharedPreferences.Editor e		= mPrefs.edit();

		// At most 20 entries are written. Keys for older, higher indexes may remain, but
		// loadHistory reads only up to the stored size.
		int size						= Math.min(mHistory.size(), 20);
		// Store size of array
		e.putInt("size", size);

		for (int i = 0; i < size; i++) {
			e.putFloat("lat_" + i, (float)mHistory.get(i).getLatitude());
			e.putFloat("lon_" + i, (float)mHistory.get(i).getLongitude());
			e.putInt("last_line_index_" + i, mHistory.get(i).getMaxAddressLineIndex());
			for (int j = 0; j <= mHistory.get(i).getMaxAddressLineIndex(); j++) {
				e.putString("line_" + j + "_" + i, mHistory.get(i).getAddressLine(j));
			}
		}
		e.apply();
	}

	
	/**
	 * Launch search in location chosen by user at spinner
	 */
	private void doSearch()
	{
        if (isInternetConnected())
        {
            final String locationName		= mEditBox.getText().toString();
                    
            int where						= mSpinner.getSelectedItemPosition();
            // A previous worker is interrupted before starting the next one, so two searches do
            // not both write results.
            if (mWorker != null)
                mWorker.interrupt();

            // From now on the list shows search results instead of history, which also removes the
            // remove action from the item menu.
            mHistoryOn                      = false;
            AnalyticsTracker tracker = ((NavigatorApplication)getActivity().getApplication()).mTracker;
            if (tracker != null)
                tracker.sendSearchEvent(null, "address", "search", where);

            // Position 0 ("everywhere") uses the Geocoder. Other positions search near a point
            // through the web page, with where passed on as 1 to 3.
            mWorker                         = where == 0 ? new GoogleSearchTask(locationName, getActivity()) :
                                                            new GooglePlacesSearchTask(locationName, getActivity(), where);
            mWorker.start();
        } else {
            CommonDlgs.question(getActivity(), R.string.search_google_caption,
                R.string.search_google_no_inet,
                new CommonDlgs.onQuestionButton() {
                    @Override
                    public void onYes() {
                        // Open the system network settings screen.
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }

                    @Override
                    public void onNo() {

                    }

                    @Override
                    public void onCancel() {
                    }
                }
            ).show();
        }
	}

	private class GoogleSearchTask extends Thread
	{
		String				mLocation	= null;
		Activity			mContext	= null;	// We have to know context here because of run on UI thread
		
		public GoogleSearchTask(String location, Activity context) {
			mLocation					= location;
			mContext					= context;
		}

		public void run()
		{
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(true);
                }
            });

			try {

				// Do the geocoding on server side
				mRes					= mGeocoder.getFromLocationName(mLocation, 20);
				
				// If no results returned by Geocoder...
				if (mRes == null || mRes.isEmpty()) {
					// ...use Google geocoder services directly and process result on device
					mRes			= IntentParser.findAddressOnGoogleViaHttp(mContext, mLocation, 20);
				}
				
				if (mRes != null)
				{
                    // Get rid of name which is usually just a repeated record from addressLine[0]
                    for (int i = 0; i < mRes.size(); i++) {
                        // The feature name is cleared because the list may display it, and here it
                        // would usually duplicate the first address line.
                        mRes.get(i).setFeatureName(null);
                    }
				}

			} catch (IOException e1) {
				e1.printStackTrace();
				mRes					= null;
			}

            // This runs even after an IOException. In that case mRes is null, so no earlier
            // results are shown.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmptyPage(true);
                    mAdapter.setData(mRes);
                    mAttr.setVisibility(View.GONE);
                    showProgress(false);
                }
            });
		}
	}

	/**
	 * Use Javascript in the search page to retrieve results near a chosen location
	 */
	private class GooglePlacesSearchTask extends Thread
	{
		String				mLocation	= null;
		int					mWhere		= 0;
		Activity			mContext	= null;	// We have to know context here because of run on UI thread

		/**
		 * 
		 * @param location string holding the location to be searched for
		 * @param context context on UI thread
		 * @param where filtering location for searching: 1 = map center, 2 = GPS position, 3 = navigation destination
		 */
		public GooglePlacesSearchTask(String location, Activity context, int where) {
			mLocation					= location;
			mContext					= context;
			mWhere						= where;
		}

		public void run()
		{
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(true);
                }
            });

			Location l					= null;

			if (mWhere == 1) {
				l = new Location("AlteVo");
				// This converts the cached map position from 1/3600000-degree units back to
				// degrees, matching the scale used in performResultAction.
				l.setLatitude(NavigatorApplication.mapViewCache.lat / 3600000f);
				l.setLongitude(NavigatorApplication.mapViewCache.lon / 3600000f);
			} else if (mWhere == 2) {
				l						= mApp.gps.location();
			} else if (mWhere == 3) {
				l 						= new Location("AlteVo");
				RoutingPoint dest		= mApp.rtgnav.getDestination();
				l.setLatitude(dest.lat / 3600000f);
				l.setLongitude(dest.lon / 3600000f);
			}
			
			
			if (l != null)
			{
				// The last search left the flag set: cleared here, the wait below lasts until this
				// search's attribution or error.
				mResult.setFinished(false);
				// Escape the query so it stays inside the JS string literal
				String query			= mLocation.replace("\\", "\\\\").replace("'", "\\'");
				// The query is passed to the page's search() inside single quotes, so the
				// backslash and quote escaping above must happen first. Results come back through
				// the SearchResult callbacks rather than as a return value.
				final String script		= String.format("javascript:search(" + l.getLatitude() + ", " + l.getLongitude() + ", '%s')", query);
				// The WebView takes calls on the UI thread only.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl(script);
					}
				});

				// Wait until geocoding finishes
				do {
					// Do nothing, just wait
				} while (!mResult.isFinished());

			} else {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CommonDlgs.warning(mContext, R.string.noposition).show();
					}
				});
			}

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmptyPage(true);
                    mAdapter.setData(mResult.results);
                    if (mResult.attr != null)
                        mAttr.setText(Html.fromHtml(mResult.attr));
                    showProgress(false);
                }
            });
		}
	}
	
	
	private class SearchResult
	{
		// Filled in by calls from the web page's JS
		public          List<Address> results		= new Vector<Address>();
		public          String attr					= null;
		// We need to wait for search to finish before quitting running thread
		// So we use variable to hold the state
		private         boolean mFinished			= false;

		public SearchResult()
		{}

		@JavascriptInterface
		public void onSearchStart()
		{
			// Show keyboard
			try {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEditBox, 0);
			} catch (Exception e) {}

			// Start with empty results and attributions
			results.clear();
			attr						= null;
			// This resets the finished flag so that the waiting worker keeps blocking until this
			// search's attribution or error arrives.
			setFinished(false);
		}

		@JavascriptInterface
		public void onSearchResult(String title, String text, float lat, float lon, String distance)
		{
			// Title and text become the first two address lines. The feature name, set below,
			// holds the distance.
			Address a					= new Address(Locale.getDefault());
			a.setLatitude(lat);
			a.setLongitude(lon);
			a.setAddressLine(0, title);
			a.setAddressLine(1, text);
			
			// Include distance, in km or miles depending on current units
			SharedPreferences preferences	= PreferenceManager.getDefaultSharedPreferences(getActivity());
			boolean metricUnits				= preferences.getString(getString(R.string.cfg_app_unitsystem), "1").equals("1");

			// The page supplies the distance as text. It is kept in km or divided by 1.609344 for
			// miles and stored as the feature name, formatted with the default locale. For
			// example, "3.218688" in miles becomes "2.00".
			a.setFeatureName(String.format("%.2f", Float.valueOf(distance) / (metricUnits ? 1.f : 1.609344f)));
			results.add(a);

  			// Sort by distance
        	Collections.sort(mResult.results, new Comparator<Address>(){
				public int compare(Address a, Address b)
				{
					// The feature name may use a decimal comma, depending on the locale used by
					// the format above, so the comma is replaced before parsing. Scaling by 1000
					// keeps three decimals in the int comparison: "1,25" becomes 1250.
					int da = (int)(Float.valueOf(a.getFeatureName().replace(',','.')) * 1000);
					int db = (int)(Float.valueOf(b.getFeatureName().replace(',','.')) * 1000);
	                return da - db;
				}
			});
		}
		
		@JavascriptInterface
		public void onSearchAttr(String s)
		{
			attr						= s;
			// Attribution is delivered last, so it marks the end of the search.
			setFinished(true);

			// Hide keyboard
			try {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditBox.getWindowToken(), 0); 
			} catch (Exception e) {}
		}


		@JavascriptInterface
		public void onSearchError()
		{
			setFinished(true);
		}


		/**
		 * Both flag accessors are synchronized because the flag is written from the JavaScript
		 * callbacks and polled from the worker thread.
		 */
		private synchronized void setFinished(boolean b)
		{
			mFinished 					= b;
		}


		public synchronized boolean isFinished()
		{
			return mFinished;
		}
	}
}
