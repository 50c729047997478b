/*
 * Runs the address search screen: a search bar, a result list, a history list and an engine
 * switch, with the engine chosen from the saved preference. onCreate registers the fragment with
 * Core. onCreateView builds the views and either switches to the saved engine at once or parks its
 * id in pendingEngineId until onCoreInitialized. Engines whose isLocal() is true search as the
 * user types, through scheduleSearch and a 200 ms Timer; the others search on request, through
 * startSearch and a background thread. updateResults picks the list adapter from currentMode, and
 * updateViewVisibility derives what is visible from currentMode and searchStatus. Clicked results
 * open action dialogs, and returnResult passes the chosen address back to the map.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.OtherMpfcApps;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.ButtonImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.AddressSearchEditorActionListener;
import unnamed.RoleDelegate;
import unnamed.NavEventListener;
import unnamed.FlavorConfig;
import unnamed.TextWatcherListener;
import unnamed.DialogClickListener;
import unnamed.SearchFieldClickListener;
import unnamed.ViewUtils;
import unnamed.MultiModeAdapter;
import unnamed.AddressDialogClickListener;
import unnamed.DialogUtils;
import com.altevo.navigator.search.engine.RetroSearch;
import com.altevo.navigator.search.engine.SearchEngineBase;
import com.altevo.navigator.search.engine.SearchEngineGoogle;
import com.altevo.navigator.search.engine.SearchEngineGoogleAutocomplete;
import com.altevo.navigator.search.engine.SearchEngineHere;
import com.altevo.navigator.search.engine.SearchEngineHereAutocomplete;
import com.altevo.navigator.search.engine.SearchEngineHereBase;
import com.altevo.navigator.search.engine.SearchEngineLoogle;

import unnamed.StringUtils;
import unnamed.FileLogger;
import unnamed.AddressSearchTask;
import unnamed.MultiActionClickListener;
import unnamed.GpsLocationTracker;
import unnamed.DispatchAdapter2;
import unnamed.DialogHelper;
import unnamed.GpsFragmentHolder;
import unnamed.GeoUtils;
import unnamed.SearchHistory;
import unnamed.Logger2;

/** SearchCenter:Address Fragment
 * Selection of address input engine.
 */
public class SearchCenterAddressFragment extends Fragment
		implements NavEventListener, AdapterView.OnItemClickListener
{
	/**
	 * Code refers to these ids by position, so keep their order. Index 0 is the fallback engine
	 * and is shown through oldResultsList, indexes 2 and 3 are Google based, and indexes 4 and 5
	 * are HERE based.
	 */
	public static final String[] SEARCH_ENGINE_IDS = new String[] {
		"search_engine_mpfc_old",
		"search_engine_mpfc",
		"search_engine_autocomplete",
		"search_engine_google",
		"search_engine_here_autocomplete",
		"search_engine_here" };

	// View related variables
	public ConstraintLayout		searchBar;
	public EditText				inputField;
	public ButtonImage				searchButton;
	public ButtonImage				speakButton;
	public ButtonImage				helpButton;
	public ProgressBar				searchProgress;
	public ViewStub				typeToSearchStub;
	public ConstraintLayout		searchingPanel;
	public ListView				resultsList;
	public ListView				oldResultsList;
	public View					emptyView;
	public ImageView				googleMarkView;

	public ButtonImage				switchEngineButton;

	/**
	 * Set by onCreateView when Core is not ready yet; onCoreInitialized uses it when no engine has
	 * been created.
	 */
	public String pendingEngineId = null;

	// Current engine used by the search activity
	public SearchEngineBase searchEngine = null;
	/**
	 * Set by switchSearchEngine from the status of the engine and rechecked through
	 * checkHereSubscription; startSearch and scheduleSearch refuse non-empty queries while it is
	 * false.
	 */
	public boolean primaryEngineEnabled = false;
	/**
	 * Availability of the engine's parent; startSearch requires it only for remote maps searches.
	 */
	public boolean secondaryEngineEnabled = false;
	/**
	 * startSearch uses it to skip a repeated query; switchSearchEngine and the idle branch of
	 * updateViewVisibility set it back to null.
	 */
	public String lastQuery = null;
	public boolean locationSent = false;
	/**
	 * 2 while startSearch's thread runs (progress shown, controls disabled) and 1 when idle;
	 * updateViewVisibility treats any value other than 1 as a finished search whose list should
	 * show.
	 */
	public int searchStatus = 1;
	// the last text search's addresses, and whether the no-results notice was shown once
	public List searchResults;
	public boolean searchPending = false;

	// Auto Search
	public Timer searchTimer = null;
	/**
	 * Guards replacing searchTimer, so that two callers cannot both keep a live timer.
	 */
	public final Object timerLock = new Object();

	// Adapters
	public List emptyList = new ArrayList();
	/**
	 * Loaded from SearchHistory once Core is initialized, and shown by historyAdapter while the
	 * input is empty.
	 */
	public ArrayList historyItems = new ArrayList();
	public SearchCenterAddressAdapter addressAdapter;
	public SearchCenterAddressAdapter historyAdapter;
	/**
	 * Shown when the mode maps to adapter state 2 in updateResults; rebuilt in every onCreateView.
	 */
	public MultiModeAdapter placeholderAdapter;

	// Adapter mode: 1 = engine not supported, 2 = empty input (history), 3 = supported engine results
	public int currentMode;

	/**
	 * Makes sendLocationToSearch run only once per fragment instance; because the instance is
	 * retained, the flag survives recreation of the activity.
	 */
	public boolean locationSentFlag = false;
	// Other variables
	public final GpsFragmentHolder historyItemClickListener = new GpsFragmentHolder(this, (byte) 7);
	public boolean inputReset;

	//region initializations, control of the fragment lifetime
	@Override public final void onActivityCreated(Bundle savedInstanceState)
	{
		// Both this call and onCoreInitialized send the location; the flag and the Core check let
		// whichever comes second do the work.
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);

		sendLocationToSearch();
	}

	@Override public final void onCreate(Bundle savedInstanceState)
	{
		// A retained instance keeps the engine, timer, flags and history across recreation of the
		// activity, while the views are rebuilt in onCreateView.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
		// Needed for onCoreInitialized to be called; onDestroy removes it again.
		Core.addListener(this);
	}

	/**
	 * The views must be found before switchSearchEngine runs, because it styles
	 * switchEngineButton, helpButton and searchBar and reads inputField; updateResults at the end
	 * does nothing while the engine is deferred.
	 */
	@Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//creates user interface
		View view = inflater.inflate(R.layout.fragment_searchcenter_address, container, false);
		Context context = getContext();
		boolean isLightTheme = false;
		int primaryColor;

		if (context != null)
		{
			isLightTheme = ViewUtils.isWhiteDayTheme(context);
		}

		searchBar = view.findViewById(R.id.llh_search);
		searchBar.setBackgroundColor(getContext().getColor(android.R.color.transparent));

		inputField = view.findViewById(R.id.inputEdit);
		inputField.setInputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		inputField.setSingleLine();
		inputField.setOnEditorActionListener(new AddressSearchEditorActionListener(this));
		inputField.requestFocus();
		inputField.addTextChangedListener(new TextWatcherListener(this, (byte) 7));
		inputField.setOnClickListener(new SearchFieldClickListener(this, (byte) 0));
		inputReset = false;

		primaryColor = getContext().getColor(R.color.icon_grey);

		searchButton = view.findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchFieldClickListener(this, (byte) 1));

		if (isLightTheme)
		{
			searchButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
		}

		speakButton = view.findViewById(R.id.speak);

		if (isLightTheme)
		{
			speakButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
		}
		speakButton.setOnClickListener(new SearchFieldClickListener(this, (byte) 2));

		helpButton = view.findViewById(R.id.help_button);
		helpButton.setOnClickListener(new SearchFieldClickListener(this, (byte) 3));

		FragmentActivity activity = getActivity();
		placeholderAdapter = new MultiModeAdapter((byte) 5);
		placeholderAdapter.data = null;
		placeholderAdapter.host = activity;

		addressAdapter = new SearchCenterAddressAdapter(getActivity());
		historyAdapter = new SearchCenterAddressAdapter(getActivity());

		searchingPanel = view.findViewById(R.id.searchingPanel);

		resultsList = view.findViewById(R.id.listView);
		resultsList.setDivider(null);
		resultsList.setDividerHeight(0);
		oldResultsList = view.findViewById(R.id.listViewOld);

		typeToSearchStub =  view.findViewById(R.id.type_to_search);
		// The stub is inflated once here; later setVisibility calls on the ViewStub are passed on
		// to the inflated view, which keeps the prompt toggleable.
		View typeToSearchView = typeToSearchStub.inflate();
		ImageView imageView = typeToSearchView.findViewById(R.id.typeToSearchIv);
		TextView textView = typeToSearchView.findViewById(R.id.typeToSearchTv);

		if (isLightTheme)
		{
			imageView.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
			textView.setTextColor(getContext().getColor(android.R.color.black));
		}

		imageView.setOnClickListener(new SearchFieldClickListener(this, (byte) 4));

		emptyView = view.findViewById(R.id.empty);
		emptyView.setVisibility(View.GONE);

		searchProgress = view.findViewById(R.id.progress);
		searchProgress.setVisibility(View.INVISIBLE); // not visible at the beginning

		if (!isLightTheme)
		{
			// Setup the progress bar color to achieve better contrast with dark theme
			searchProgress.getIndeterminateDrawable().setColorFilter(getContext().getColor(R.color.white_80), PorterDuff.Mode.SRC_IN);
		}

		googleMarkView = view.findViewById(R.id.googleMark);

		// Without Core the list stays empty until onCoreInitialized loads it.
		if (Core.isInitialized())
		{
			SearchHistory searchHistory = SearchHistory.getInstance();
			historyItems = searchHistory.loadHistory(NavigatorApplication.instance.getBaseContext());
		}

		// for switching engines.
		switchEngineButton = view.findViewById(R.id.switch_search_engine);
		switchEngineButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		switchEngineButton.setOnClickListener(new MultiActionClickListener(this, context, (byte) 4));
		String searchEngineId = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getString(R.string.cfg_current_search_engine), "");
		// A stored null falls back to the engine at index 0.
		if (searchEngineId == null) searchEngineId = SEARCH_ENGINE_IDS[0];

		// A saved Google engine is dropped when FlavorConfig returns 3 for Google, and a saved
		// HERE engine when it returns 3 for HERE; in either case the index 0 engine is used
		// instead.
		boolean hmsFlavor = ((searchEngineId.equals(SEARCH_ENGINE_IDS[3]) || searchEngineId.equals(SEARCH_ENGINE_IDS[2])) && (FlavorConfig.getGoogleSearchEngine(getContext()) == 3)) ||
		                     ((searchEngineId.equals(SEARCH_ENGINE_IDS[5]) || searchEngineId.equals(SEARCH_ENGINE_IDS[4])) && (FlavorConfig.getHereSearchEngine(getContext()) == 3));

		if (hmsFlavor)
			searchEngineId = SEARCH_ENGINE_IDS[0];

		// Engines are created only after Core is ready; otherwise the id waits in pendingEngineId.
		if (Core.isInitialized())
		{
			switchSearchEngine(searchEngineId);
		}
		else
		{
			pendingEngineId = searchEngineId;
		}

		// Set up the result list
		updateResults(true);

		return view;
	}

	@Override public final void onDestroy()
	{
		Core.removeListener(this);

		// Clears Search's back reference, which onCoreInitialized set.
		if (Search.instance != null)
		{
			Search.getInstance().addressFragment = null;
		}

		// Release the search engines
		if (searchEngine != null)
		{
			if (searchEngine.parent != null)
			{
				// The backing engine is reset before its owner.
				searchEngine.parent.reset();
			}
			searchEngine.reset();
		}

		super.onDestroy();
	}

	/**
	 * The instance outlives its views, so every view and adapter reference is dropped here.
	 * Methods that touch them, such as updateViewVisibility or switchSearchEngine, must not run
	 * before the next onCreateView; onCoreInitialized checks getView() for this reason.
	 */
	@Override public final void onDestroyView()
	{
		searchBar = null;
		inputField = null;
		searchButton = null;
		speakButton = null;
		helpButton = null;
		searchProgress = null;
		typeToSearchStub = null;
		searchingPanel = null;
		resultsList = null;
		oldResultsList = null;
		emptyView = null;
		googleMarkView = null;

		switchEngineButton = null;

		addressAdapter = null;
		historyAdapter = null;
		placeholderAdapter = null;

		super.onDestroyView();
	}
	//endregion

	//region Basic view functionality - list & clicking
	@Override public final void onItemClick(AdapterView<?> a, View v, int position, long id)
	{
		// Scanning for results to present.
		FragmentActivity activity = getActivity(); // Capture name so we don't need to fetch it X times!

		if (activity != null)
		{
			// The adapter is taken from the list at click time, because updateResults swaps it
			// between the address, history and placeholder adapters.
			SearchCenterAddressAdapter addressAdapter = (SearchCenterAddressAdapter) resultsList.getAdapter();
			Address resultAddress = (Address) addressAdapter.getItem(position);

			if (resultAddress != null)
			{
				// 1 normal, 2 address, 3 near, 4 separator, 5 button
				int type = SearchEngineBase.getAddressType(resultAddress).ordinal() + 1;
				String szId;

				// Separators do nothing.
				if (type == 4)
				{
					return;
				}

				// The button entry repeats the trimmed input as a remote maps search.
				if (type == 5)
				{
					startSearch(inputField.getText().toString().trim(), true);
					return;
				}

				// Entries other than address or near ones, and address or near entries without
				// "(...)" in their first line, get an action dialog. Address or near entries
				// containing "(...)" fall through to SearchActivity.
				if (((type != 2) && (type != 3)) || (!resultAddress.getAddressLine(0).contains("(...)")))
				{
					// The fifth address line carries the entry's id.
					szId = resultAddress.getAddressLine(4);

					String[] actions = getResources().getStringArray(R.array.result_actions_ids);
					String[] options = getResources().getStringArray(R.array.result_actions_names);

					int _addBrowseSearch = 0;

					// Browse is offered only for address entries whose id does not start with one
					// of the listed characters.
					if ((type == 2) && ("hHpu".indexOf(szId.charAt(0)) < 0))
					{
						_addBrowseSearch = 1;
					}

					// Removal from history is offered only while the history adapter is shown.
					int _addRemoveFromListEntry = (currentMode == 2) ? 1 : 0;

					// Example: with 5 base actions and both extras, the arrays hold 7 entries;
					// browse goes to index 5 (actions.length) and removal to the last index, 6.
					// With only one extra, that extra takes index 5.
					int optionsLength = options.length + _addRemoveFromListEntry + _addBrowseSearch;
					String[] _actions = new String[optionsLength];
					String[] _options = new String[optionsLength];
					System.arraycopy(actions, 0, _actions, 0, actions.length);
					System.arraycopy(options, 0, _options, 0, options.length);

					if (_addRemoveFromListEntry > 0)
					{
						_actions[optionsLength - 1] = "search_remove_from_history";
						_options[optionsLength - 1] = getResources().getString(R.string.search_remove);
					}

					if (_addBrowseSearch > 0)
					{
						_actions[actions.length] = "search_browse";
						_options[actions.length] = getResources().getString(R.string.browse);
					}

					final int addressPos = position;
					final FragmentActivity fActivity = activity;
					final String fszId = szId;
					final int fType = type;
					final Address fResultAddress = resultAddress;
					final SearchCenterAddressAdapter fAddressAdapter = addressAdapter;

					String refTitle = resultAddress.getAddressLine(0);
					DialogHelper.createListDialog(activity, refTitle, _options,
							new AddressDialogClickListener(this, _actions, addressPos, fActivity, fszId, fType, fResultAddress, fAddressAdapter),
							null, R.drawable.ic_place_grey_24dp).show();
					return;
				}

				Search search = Search.getInstance();

				// open SearchActivity for the selected entry
				szId = resultAddress.getAddressLine(4);
				// The state on Search must be set before SearchActivity starts, since that
				// activity is told nothing else about the selection.
				search.resultsPending = true;
				search.selectedId = szId;
				Intent intent = new Intent(activity, SearchActivity.class);
				// Request code 3 is the same code returnResult uses when it hands a result
				// straight to MapActivity.
				activity.startActivityForResult(intent, 3 /*REQUEST_SHOW_DETAILS*/);      // go to the SearchForm on selected result
			}
		}
	}

	@Override public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 100 is the speech recognition request; any other result goes to the superclass.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 100) && (data != null))
		{
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			if ((results != null) && (results.size() >= 1))
			{
				// The first recognizer result is searched as a normal query, not a remote maps
				// search.
				inputField.setText(results.get(0));
				startSearch(inputField.getText().toString(), false);
				return;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	//endregion

	//region Search related methods

	/**
	 * Obtains current location and pass it to the Search peer object.
	 */
	public final void sendLocationToSearch()
	{
		// add current location as a search criteria
		if ((!locationSentFlag) && Core.isInitialized())
		{
			Search search = Search.getInstance();

			Location location = GpsLocationTracker.getInstance(getContext()).getLastLocation();
			// The near list is cleared and then refilled, starting with the pair returned by
			// GeoUtils.
			search.resetNear();
			search.addNearPosition(GeoUtils.getOffsetB(), GeoUtils.getOffsetA());

			if (location != null)
			{
				// Coordinates are in units of 1/3600000 degree, longitude first. For example,
				// longitude 14.5 becomes 52200000; the largest value, 180 degrees, is 648000000
				// and fits in an int.
				search.addNearPosition((int) (location.getLongitude() * 3600000), (int) (location.getLatitude() * 3600000));
			}
			// Set only after a send, so a call before Core is ready leaves the flag false and
			// allows a later attempt.
			locationSentFlag = true;
		}
	}

	/**
	 * Switches to the search engine with the given id and checks whether it and its backing engine may be used.
	 */
	public final void switchSearchEngine(@NonNull String idKey)
	{
		// A detached fragment keeps its current engine.
		Context context = getContext();

		if (context == null)
		{
			return;
		}

		switch (idKey)
		{
			// Index 0 and any unknown id select RetroSearch, which draws into oldResultsList.
			default:
				searchEngine = new RetroSearch(this, oldResultsList);
				break;
			// The helper engine is Google unless FlavorConfig returns 3 for it, then HERE under
			// the same test; when both return 3 the Loogle engine is built with null.
			case "search_engine_mpfc":
				SearchEngineBase helper = null;

				if (FlavorConfig.getGoogleSearchEngine(context) != 3)
				{
					helper = new SearchEngineGoogle(null);
				}
				else if (FlavorConfig.getHereSearchEngine(context) != 3)
				{
					helper = new SearchEngineHere(context, null);
				}

				searchEngine = new SearchEngineLoogle(helper);
				break;
			case  "search_engine_google":
				searchEngine = new SearchEngineGoogle(new SearchEngineLoogle(null));
				break;
			case "search_engine_autocomplete":
				searchEngine = new SearchEngineGoogleAutocomplete();
				break;
			case "search_engine_here":
				searchEngine = new SearchEngineHere(context, new SearchEngineLoogle(null));
				break;
			case "search_engine_here_autocomplete":
				searchEngine = new SearchEngineHereAutocomplete(context);
				break;
		}

		lastQuery = null;
		FileLogger.LOGGER.dump("Search engine changed to '" + searchEngine.getDisplayName() + "'");

		// track if current search engine is available
		int versionCheckStatus = searchEngine.getStatus(context).ordinal();

		// The status ordinal decides whether the engine may be used.
		switch(versionCheckStatus)
		{
			case 0:
				primaryEngineEnabled = true;
				break;

			// Only a HERE engine can be enabled from status 1, by a purchased "subscription_here";
			// any other engine with status 1 falls through to default.
			case 1:
				if (searchEngine.getName().equals("HERE"))
				{
					primaryEngineEnabled = NavigatorApplication.instance.getBillingHelper().isPurchased(context, "subscription_here");
					break;
				}

			// Returning here skips the parent check, the styling and the rescheduling below, so
			// secondaryEngineEnabled keeps its earlier value.
			default:
				primaryEngineEnabled = false;
				FileLogger.LOGGER.error("Using disabled search engine " + searchEngine.getPreferenceKey());
				return;
		}

		// Check if the backing search engine is available
		if (searchEngine.parent != null)
		{
			// The parent is checked with the same rules as the main engine.
			int secondaryEngine = searchEngine.parent.getStatus(context).ordinal();
			switch (secondaryEngine)
			{
				case 0:
					secondaryEngineEnabled = true;
					break;

				case 1:
					if (searchEngine.parent.getName().equals("HERE"))
					{
						secondaryEngineEnabled = NavigatorApplication.instance.getBillingHelper().isPurchased(context, "subscription_here");
						break;
					}

				default:
					secondaryEngineEnabled = false;
					break;
			}
		}
		else
		{
			secondaryEngineEnabled = false;
		}

		// Adjust the engine switch and the search bar to the theme and engine
		int primaryColor;
		boolean isLightTheme = ViewUtils.isWhiteDayTheme(context);

		if (isLightTheme)
		{
			primaryColor = context.getColor(R.color.icon_grey);
			switchEngineButton.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
		}
		else
		{
			// In the dark theme, only the index 0 engine gets bordered backgrounds on the switch
			// and help buttons.
			if (searchEngine.getPreferenceKey().equals(SEARCH_ENGINE_IDS[0]))
			{
				switchEngineButton.setBackground(context.getDrawable(R.drawable.rounded_square_bordered));
				helpButton.setBackground(context.getDrawable(R.drawable.rounded_square_bordered));
			}
			else
			{
				switchEngineButton.setBackground(null);
				helpButton.setBackground(null);
			}
		}

		if (searchEngine.getPreferenceKey().equals(SEARCH_ENGINE_IDS[0]))
		{
			searchBar.setBackgroundColor(context.getColor(android.R.color.transparent));
		}
		else if (isLightTheme)
		{
			searchBar.setBackground(context.getDrawable(R.drawable.rounded_window_edittext_light));
		}
		else
		{
			searchBar.setBackground(context.getDrawable(R.drawable.rounded_window_edittext_white_15));
		}

		// Schedule search immediately, upon switching the search engine.
		if ((inputField.getText().toString().trim().isEmpty()) || (!searchEngine.isLocal()))
		{
			// Text left in the field is searched again at once only for engines that search as the
			// user types; for the others the status returns to idle.
			searchStatus = 1;
		}
		else
		{
			scheduleSearch(inputField.getText().toString());
		}
	}

	/**
	 * Creates and shows a dialog with 'purchase' and 'cancel' buttons
	 * @param failureMessageStringRes Specifies which localized string to use as the info message
	 */
	public final void showPurchaseDialog(int failureMessageStringRes)
	{
		DialogUtils.buildQuestionDialog(getContext(), getString(R.string.app_name), getString(failureMessageStringRes),
		                                getString(R.string.buy), getString(android.R.string.cancel), null,
				new RoleDelegate(this, (byte) 12)).show();
	}

	/**
	 * Schedules a search of the given query after a short delay.
	 */
	public final void scheduleSearch(@NonNull final String query)
	{
		// Called from engine switches and, through the input listener, before any engine may
		// exist.
		if (searchEngine == null)
		{
			return;
		}

		// Engines that search on request only refresh the adapter here; their searches go through
		// startSearch.
		if (!searchEngine.isLocal())
		{
			updateResults(false);
			return;
		}

		// Recheck the HERE subscription
		if (!primaryEngineEnabled)
		{
			checkHereSubscription();
		}

		// An empty query still goes through, so clearing the field is never stopped by the
		// purchase dialog.
		if (!primaryEngineEnabled && (!query.trim().isEmpty()))
		{
			showPurchaseDialog(R.string.google_market_search_not_purchased);
			return;
		}

		// Without a network, a non-empty query asks to connect instead of searching, while an
		// empty query is still scheduled.
		if (!NavigatorApplication.instance.isNetworkAvailable())
		{
			if (!query.trim().isEmpty())
			{
				DialogUtils.createYesNoDialog(getContext(), R.string.app_name, R.string.text_question_connect_internet, new DispatchAdapter2(this, (byte) 15)).show();
				return;
			}
		}

		// Each call cancels the previous timer, so only the last keystroke's query runs. Example:
		// keys at 0, 100 and 250 ms cancel the tasks due at 200 and 300 ms, and one search runs at
		// 450 ms.
		synchronized (timerLock)
		{
			// Cancel the previously scheduled search
			if (searchTimer != null)
			{
				searchTimer.cancel();
			}

			// A Timer runs its task on its own background thread, and cancel() stops that thread;
			// that is why a fresh Timer is made each time.
			searchTimer = new Timer();

			long SEARCH_DELAY = 200;
			searchTimer.schedule(new AddressSearchTask(this, query), SEARCH_DELAY);
		}
	}

	/**
	 * Returns the given address to the caller together with the selected action.
	 * @param address {@link Address} to report.
	 *
	 * @param action to perform with given address.
	 */
	public final void returnResult(@NonNull Address address, @NonNull String action)
	{
		// The coordinates are converted to 1/3600000 degree integers, the same units
		// sendLocationToSearch uses.
		int latitude = (int)(address.getLatitude() * 3600000);
		int longitude = (int)(address.getLongitude() * 3600000);
		String resultDescription = address.getAddressLine(0);

		FragmentActivity activity = getActivity(); // Capture name so we don't need to fetch it X times!

		// First pass: sending to the other app finishes the work here, and the four place actions
		// get the no_name text when the description is missing.
		switch (action)
		{
			case "send_to_wmt":
				OtherMpfcApps.openInWakeMeThere(activity, latitude, longitude, resultDescription);
				return;

			case "set_as_waypoint":
			case "set_as_departure":
			case "set_as_destination":
			case "add_to_myplaces":
				if ((resultDescription == null) || (resultDescription.length() == 0))
				{
					// Sanity check... shouldn't be necessary, but just in case!
					FileLogger.LOGGER.error("MapActivity.ResultCreator missing result description");
					resultDescription = activity.getString(R.string.no_name);
				}
				break;
		}

		// Every delivered intent carries the action; the second switch adds extras that depend on
		// the action.
		Intent intent = new Intent();
		intent.putExtra(activity.getString(R.string.extra_action), action);

		switch (action)
		{
			// show_on_map falls through into navigate, and navigate falls through into the
			// coordinate group. So show_on_map gets the marker, waypoint check and coordinate
			// extras; navigate gets the last two; the rest get coordinates only.
			case "show_on_map":
				if ((longitude == -1) && (latitude == -1))
				{
					// Sanity check... shouldn't be necessary, but just in case!
					Logger2.warn("MapActivity.ResultCreator SHOWONMAP showMarker missing lat or lon");
					return;
				}

				if ((resultDescription == null) || (resultDescription.length() == 0))
				{
					// Sanity check... shouldn't be necessary, but just in case!
					FileLogger.LOGGER.error("MapActivity.ResultCreator SHOWONMAP showMarker missing missing result description");
					resultDescription = activity.getString(R.string.no_name);
				}
				// Without a break, execution continues into the navigate case.
				intent.putExtra(activity.getString(R.string.extra_show_marker), true);
				intent.putExtra(activity.getString(R.string.extra_marker_description), resultDescription);

			case "navigate":
				intent.putExtra(activity.getString(R.string.extra_no_waypoint_check), true);

			case "add_to_myplaces":
			case "set_as_waypoint":
			case "set_as_departure":
			case "set_as_destination":
			case "show_route":

				// Coordinates are added only when neither value is -1, but elevation and name are
				// always added.
				if ((longitude != -1) && (latitude != -1))
				{
					intent.putExtra(activity.getString(R.string.extra_lon), longitude);
					intent.putExtra(activity.getString(R.string.extra_lat), latitude);
				}
				intent.putExtra(activity.getString(R.string.extra_elevation), 0.0);
				intent.putExtra(activity.getString(R.string.extra_name), resultDescription);
				break;

			// This action delivers nothing.
			case "show_manoeuvre":
				Logger2.warn("MapActivity.ResultCreator missing manoeuvreData");
				return;

		}

		// Process finished normally
		if (activity instanceof MapActivity)
		{
			((MapActivity) activity).onActivityResult(3, Activity.RESULT_OK, intent);
		}
		else
		{
			// When the host is not MapActivity, the result goes to whichever activity started the
			// host, and the host closes.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	/**
	 * Launch a listDialog with possible selections for current search result.
	 * @param currentAddress POJO {@link Address}, to use for actions.
	 */
	public final void showResultActions(@NonNull Address currentAddress)
	{
		String[] actions = getResources().getStringArray(R.array.result_actions_ids);
		String[] options = getResources().getStringArray(R.array.result_actions_names);

		final String[] fActions = actions;
		final Address fCurrentAddress = currentAddress;

		String refTitle = currentAddress.getAddressLine(0);

		// Only the base actions are offered here, without the browse and history entries that
		// onItemClick adds.
		DialogHelper.createListDialog(getActivity(),
				refTitle, options,
				new DialogClickListener((Object) this, fCurrentAddress, fActions, (byte) 6),
				null, R.drawable.ic_alert_question).show();
	}

	/**
	 * Enables/Disables interface controls according to given state.
	 * @param searching true if system is searching; false to enable controls.
	 */
	public final void setSearchingState(boolean searching)
	{
		// GONE here, while onCreateView starts the bar as INVISIBLE.
		searchProgress.setVisibility(searching ? View.VISIBLE : View.GONE);

		inputField.setEnabled(!searching);
		searchButton.setEnabled(!searching);
		speakButton.setEnabled(!searching);
		switchEngineButton.setEnabled(!searching);
		resultsList.setEnabled(!searching);
	}

	/**
	 * Updates the underlying adapter for list view.
	 * @param forceReset true to force ListView to reset the search results, even if the adapter hasn't changed.
	 */
	public final void updateResults(boolean forceReset)
	{
		// No adapter changes while the engine is deferred.
		if (searchEngine == null) return;

		// The index 0 engine uses oldResultsList, so the adapter logic is skipped; visibility and
		// the click listener are still updated.
		if (!searchEngine.getPreferenceKey().equals(SEARCH_ENGINE_IDS[0]))
		{
			int newMode;

			// History is shown while the input is empty
			if (inputField.getText().toString().trim().isEmpty())
			{
				// Empty input shows history whatever the engine.
				newMode = 2;
			}
			else
			{
				if (searchEngine.isLocal())
				{
					newMode = 3;
				}
				else
				{
					newMode = 1;
				}
			}

			// Rebinding only on a mode change keeps the list from resetting on every keystroke.
			// forceReset is passed after new adapters are made in onCreateView and after
			// onCoreInitialized reloads history.
			if (newMode != currentMode || forceReset) // only change adapter if we switch mode
			{
				// Mode switched
				currentMode = newMode;

				// The mode is mapped through StringUtils.engineStatus, and the mapped value
				// chooses the adapter below.
				int activeAdapterState = StringUtils.engineStatus(newMode);

				switch (activeAdapterState)
				{
					case 0:
						// Entering this state always starts with an empty address list.
						addressAdapter.setAddresses(new ArrayList<>());
						resultsList.setAdapter(addressAdapter);
						break;

					case 1:
						// The history items may have been reloaded since the last bind.
						historyAdapter.setAddresses(historyItems);
						resultsList.setAdapter(historyAdapter);
						break;

					case 2:
						resultsList.setAdapter(placeholderAdapter);
						break;
				}

				// The list is refreshed through whichever adapter it now holds.
				BaseAdapter adapter = (BaseAdapter) resultsList.getAdapter();
				adapter.notifyDataSetChanged();
			}
		}

		// Visibility should manager according to the new adapter state
		updateViewVisibility();

		// Results of a supported engine have their own click handling
		resultsList.setOnItemClickListener(currentMode == 3 ? historyItemClickListener : this);
	}

	/**
	 * Updates the visibility of the views according to currently used search engine.
	 */
	public final void updateViewVisibility()
	{
		// Assumes an engine exists; updateResults checks this before calling.
		boolean searchEngineAvailable = searchEngine.isLocal();
		searchingPanel.setVisibility(searchEngine.getPreferenceKey().equals(SEARCH_ENGINE_IDS[0]) ? View.GONE : View.VISIBLE);
		// The search button appears only for engines that search on request.
		searchButton.setVisibility(searchEngineAvailable ? View.GONE : View.VISIBLE);

		if (searchEngine.getPreferenceKey().equals(SEARCH_ENGINE_IDS[0]))
		{
			oldResultsList.setVisibility(View.VISIBLE);
			resultsList.setVisibility(View.GONE);
		}
		else
		{
			oldResultsList.setVisibility(View.GONE);

			// While searching, only the progress bar shows and input is locked.
			if (searchStatus == 2)
			{
				setSearchingState(true);
				resultsList.setVisibility(View.GONE);
				typeToSearchStub.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
			else
			{
				setSearchingState(false);

				// An empty list shows the prompt when the input is empty or the search is idle;
				// otherwise it shows the no-results view.
				if (resultsList.getAdapter().isEmpty())
				{
					if (inputField.getText().toString().trim().isEmpty() || (searchStatus == 1) || (searchStatus == 2))
					{
						resultsList.setVisibility(View.GONE);
						typeToSearchStub.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					}
					else
					{
						resultsList.setVisibility(View.GONE);
						typeToSearchStub.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
				}
				else if (currentMode == 2)
				{
					// History shows together with the type-to-search prompt.
					resultsList.setVisibility(View.VISIBLE);
					typeToSearchStub.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
				else if ((currentMode == 3) || (searchStatus != 1))
				{
					// Search results, or any finished search, show the list alone.
					resultsList.setVisibility(View.VISIBLE);
					typeToSearchStub.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				}
				else
				{
					// Idle with text but no search run: the prompt shows again.
					resultsList.setVisibility(View.GONE);
					typeToSearchStub.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					// Clearing lastQuery lets the same text be searched again by startSearch.
					lastQuery = null;
				}
			}
		}

		// The Google mark shows only for an engine named "Google".
		googleMarkView.setVisibility(searchEngine.getName().equals("Google") ? View.VISIBLE : View.GONE);
	}

	/**
	 * Changes only primaryEngineEnabled; the parent's flag is set only by switchSearchEngine.
	 */
	public final void checkHereSubscription()
	{
		// Only a HERE engine enabled when purchased is rechecked. Buying the subscription
		// initializes the HERE provider right away.
		if ((searchEngine.getStatus(getContext()).ordinal() == 1) && (searchEngine.getName().equals("HERE")))
		{
			primaryEngineEnabled = NavigatorApplication.instance.getBillingHelper().isPurchased(getContext(), "subscription_here");
			if (primaryEngineEnabled)
			{
				SearchEngineHereBase.initEngine(getContext());
			}
		}
	}

	/**
	 * Starts the search of the given query in a background thread.
	 * @param query The string query from the user's inputField.
	 */
	public final void startSearch(@NonNull String query, boolean remoteMapsSearch)
	{
		// Only engines that search on request run here; the others go through scheduleSearch.
		if (searchEngine.isLocal())
		{
			return;
		}

		// Trimmed repeats of the last query are ignored unless a remote maps search is requested.
		// The field is reset only by an engine switch or by the idle branch of updateViewVisibility.
		if (!remoteMapsSearch && (lastQuery != null) && lastQuery.trim().equals(query.trim()))
		{
			return;
		}

		lastQuery = query;

		// Recheck the HERE subscription
		if (!primaryEngineEnabled && !remoteMapsSearch)
		{
			// A remote maps search depends on the parent, so the main engine's subscription is
			// rechecked only for plain searches.
			checkHereSubscription();
		}

		// A remote maps search needs the parent engine, and a plain search needs the main engine.
		if ((remoteMapsSearch && !secondaryEngineEnabled) || (!remoteMapsSearch && !primaryEngineEnabled))
		{
			showPurchaseDialog(R.string.google_market_search_not_purchased);
			return;
		}

		// Engines that support fallback may search without a network.
		if (!searchEngine.supportsFallback() && !NavigatorApplication.instance.isNetworkAvailable())
		{
			DialogUtils.createYesNoDialog(getContext(), R.string.app_name, R.string.text_question_connect_internet, new DispatchAdapter2(this, (byte) 15)).show();
			return;
		}

		// The searching state is shown before the thread starts, so input is locked while the
		// query runs.
		searchStatus = 2;

		updateViewVisibility();
		// The search runs on a new named thread, so the main thread is never blocked.
		new Thread(new SearchRunnable(this, remoteMapsSearch, query, 0), "MF SearchCenterAddressFragment::doSearch").start();
	}
	//endregion

	//region Core and navigation callback methods

	// From NavEventListener
	@Override public final void onCoreInitialized()
	{
		// add search result listener
		Search.getInstance().addressFragment = this;

		if (getView() != null) // fragment is attached
		{
			// Load actual history
			SearchHistory searchHistory = SearchHistory.getInstance();
			// Only with views present are history and engine loaded; the switch recreates the
			// current engine, or builds the deferred one from pendingEngineId, and updateResults
			// then rebinds the list.
			historyItems = searchHistory.loadHistory(NavigatorApplication.instance.getBaseContext());

			// Process deferred switching of search engines
			switchSearchEngine(searchEngine != null ? searchEngine.getPreferenceKey() : pendingEngineId);

			// Update the view
			updateResults(true);
		}

		// add current location as a search criteria
		sendLocationToSearch();
	}
	//endregion
}
