/*
 * Android Auto search screen that picks a search engine from preferences and runs user queries
 * against it. On its first onGetTemplate call it resolves the engine key and calls
 * setSearchEngine, which sets the availability flags and runs the initial query. Engines whose
 * isSupported() is true go through scheduleSearch, which debounces input with a Timer guarded by
 * timerLock. All other engines go through doSearch, which starts a SearchTask thread. Results
 * reach the UI by replacing itemList, and refreshList posts a redraw to the main looper.
 */
package unnamed;

import android.location.Location;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.car.app.CarContext;
import androidx.car.app.CarToast;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.search.Search;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class SearchScreen extends Screen implements CarLifecycleObserver {

	public final CallbackRouter navigationHost;
	public SearchTextCallback searchCallback;
	/**
	 * Field initializers run after super(carContext), so getCarContext() is already usable here.
	 */
	public ItemList itemList = new ItemList.Builder().setNoItemsMessage(getCarContext().getString(R.string.search_type_and_press)).build();
	public ArrayList results = new ArrayList();
	public List suggestions = new ArrayList();
	public AbstractSearchHelper searchEngine;
	/**
	 * Set by setSearchEngine for the primary engine; secondEngineAvailable covers its backing
	 * store and is read by doSearch when second is true.
	 */
	public boolean engineAvailable = false;
	public boolean secondEngineAvailable = false;
	/**
	 * Null unless set from outside; searchWithEngine returns early on null, so setSearchEngine
	 * then runs no initial search.
	 */
	public String initialQuery = null;
	public boolean loading = false;
	public boolean initialized = false;
	/**
	 * Holds the last query doSearch accepted, so an identical trimmed query is skipped. onPause
	 * and setSearchEngine clear it.
	 */
	public String lastQuery;

	public Timer searchTimer = null;
	/**
	 * searchTimer is replaced in scheduleSearch and cancelled on ON_DESTROY, so both paths lock on
	 * this object.
	 */
	public final Object timerLock = new Object();

	public String engineKey;
	/**
	 * One-shot flag: doSearch clears it and skips that single call.
	 */
	public boolean suppressNextSearch = false;

	public SearchScreen(CarContext carContext, CallbackRouter navigationHost) {
		super(carContext);
		getLifecycle().addObserver(this);
		getLifecycle().addObserver(new LifecycleEventObserver() {
			@Override
			public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
				// Cancelling on destroy keeps a pending delayed search from firing after the
				// screen is gone.
				if (event == Lifecycle.Event.ON_DESTROY) {
					synchronized (timerLock) {
						if (searchTimer != null) {
							searchTimer.cancel();
							searchTimer = null;
						}
					}
				}
			}
		});

		this.navigationHost = navigationHost;

		Search search = Search.getInstance();
		Location loc = GpsLocationTracker.getInstance(getCarContext()).getLastLocation();

		// Near positions are rebuilt on each construction: the GeoUtils offsets first, then the
		// last GPS fix if there is one.
		search.resetNear();
		search.addNearPosition(GeoUtils.getOffsetB(), GeoUtils.getOffsetA());
		// Degrees are scaled by 3,600,000 and passed longitude first, e.g. longitude 14.5 becomes
		// 52,200,000.
		if (loc != null)
			search.addNearPosition((int)(loc.getLongitude() * 3600000), (int)(loc.getLatitude() * 3600000));
	}

	/**
	 * A blank or null query does nothing. isSupported() engines are debounced through
	 * scheduleSearch, others go to doSearch as the primary engine.
	 */
	public final void searchWithEngine(AbstractSearchHelper engine, String query) {
		Log.i("SEARCH", "doSearch engine: ".concat(searchEngine.getLegacyKey()));
		if (query == null || query.trim().isEmpty())
			return;

		if (engine.isSupported())
			scheduleSearch(query);
		else
			doSearch(query, false);
	}

	public final void scheduleSearch(String query) {
		if (!searchEngine.isSupported())
			return;

		// Re-checks the HERE subscription before the warning, so a purchase made since
		// setSearchEngine counts.
		if (!engineAvailable)
			updateEngineSubscription();

		// Warnings are shown only for non-blank queries, so a blank query still falls through and
		// resets the list message.
		if (!engineAvailable && !query.trim().isEmpty()) {
			CarToast.makeText(getCarContext(), R.string.search_engine_not_purchased_warning, CarToast.LENGTH_LONG).show();
			return;
		} else if (!NavigatorApplication.instance.isNetworkAvailable() && !query.trim().isEmpty()) {
			CarToast.makeText(getCarContext(), R.string.no_internet, CarToast.LENGTH_SHORT).show();
			return;
		}

		ItemList.Builder lb = new ItemList.Builder();

		if (query.trim().isEmpty()) {
			itemList = lb.setNoItemsMessage(getCarContext().getString(R.string.search_type_and_press)).build();
			refreshList();
			return;
		}

		// Typing "a", "ab", "abc" within 200 ms each cancels the earlier timer, so only a
		// DelayedSearchTask for "abc" runs.
		suggestions.clear();

		// We wait some time before running actual search and use only the last keystroke query
		synchronized(timerLock) {
			if (searchTimer != null) {
				searchTimer.cancel();
			}
			searchTimer = new Timer();
			searchTimer.schedule(new DelayedSearchTask(this, query, lb), 200);
		}
	}

	/**
	 * The suppression flag is consumed before anything else, so a suppressed call leaves lastQuery
	 * unchanged. isSupported() engines return here because they use scheduleSearch instead.
	 */
	public final void doSearch(String query, boolean second) {
		if (suppressNextSearch) {
			suppressNextSearch = false;
			return;
		}

		if (searchEngine.isSupported())
			return;

		// Comparison is on trimmed text, so "pizza " after "pizza" is skipped.
		if (lastQuery != null && lastQuery.trim().equals(query.trim()))
			return;

		// lastQuery is recorded before the availability checks, so after a warning toast the same
		// query does nothing until lastQuery is cleared.
		lastQuery = query;

		if (!engineAvailable && !second) {
			updateEngineSubscription();
		}

		// With second true only the backing engine's flag counts, and with second false only the
		// primary's.
		if (second && !secondEngineAvailable || !second && !engineAvailable) {
			CarToast.makeText(getCarContext(), R.string.search_engine_not_purchased_warning, CarToast.LENGTH_LONG).show();
			return;
		} else if (!this.searchEngine.isAvailable() && !NavigatorApplication.instance.isNetworkAvailable()) {
			CarToast.makeText(getCarContext(), R.string.no_internet, CarToast.LENGTH_SHORT).show();
			return;
		}

		ItemList.Builder lb = new ItemList.Builder();
		if (query.trim().isEmpty()) {
			itemList = lb.setNoItemsMessage(getCarContext().getString(R.string.search_type_and_press)).build();
			refreshList();
			return;
		}

		// Setting loading before refreshList makes onGetTemplate show only the spinner while
		// SearchTask runs on its own thread.
		loading = true;
		refreshList();

		new Thread(new SearchTask(this, second, query, lb), "MF SearchScreen::doSearch").start();
	}

	/**
	 * Unlisted keys, including "search_engine_mpfc", use the AlteVo engine with a Google, else
	 * HERE, fallback. A disabled first or second engine returns early and skips the initial query.
	 */
	public final void setSearchEngine(String engGlobalId) {
		CarContext context = getCarContext();

		if (context == null)
			return;

		switch (engGlobalId) {
			case "search_engine_google":
				searchEngine = new GoogleSearchEngine(new OneLineSearchEngine(null));
				break;
			case "search_engine_here":
				searchEngine = new HereSearchEngine(context, new OneLineSearchEngine(null));
				break;
			case "search_engine_autocomplete":
				searchEngine = new GoogleSearchEngine2();
				break;
			case "search_engine_here_autocomplete":
				searchEngine = new HereAutocompleteProvider(context);
				break;
			default:
				AbstractSearchHelper surrogate = null;
				if (FlavorConfig.getGoogleSearchEngine(context) != 3)
					surrogate = new GoogleSearchEngine(null);
				else if (FlavorConfig.getHereSearchEngine(context) != 3)
					surrogate = new HereSearchEngine(context, null);
				searchEngine = new OneLineSearchEngine(surrogate);
		}

		// Cleared so the same text runs again against the new engine.
		lastQuery = null;
		LogChannel log = FileLogger.carApp;
		log.info("ANDROID AUTO: Search engine changed to '" + searchEngine.getMultilineName() + "'");

		// State 0 enables the engine. State 1 enables a HERE engine only if "subscription_here" is
		// purchased, but a HERE engine still breaks out even when not purchased, so it reaches the
		// backing-store check and the initial query with engineAvailable false.
		int engineState = StringUtils.ordinal(searchEngine.getMinVersion(getCarContext()));
		switch (engineState) {
			case 0:
				engineAvailable = true;
				break;
			case 1: {
				if (searchEngine.getProviderName().equals("HERE")) {
					engineAvailable = NavigatorApplication.instance.getBillingHelper().isPurchased(getCarContext(), "subscription_here");
					break;
				}
				engineAvailable = false;
				log.info("Using disabled search engine ".concat(searchEngine.getLegacyKey()));
				return;
			}
			default:
				engineAvailable = false;
				log.info("Using disabled search engine ".concat(searchEngine.getLegacyKey()));
				return;
		}

		// The backing engine follows the same rules into secondEngineAvailable, and a missing
		// backing engine sets it to false.
		AbstractSearchHelper backingStore = (AbstractSearchHelper) searchEngine.backingStore;
		if (backingStore != null) {
			engineState = StringUtils.ordinal(backingStore.getMinVersion(getCarContext()));
			switch (engineState) {
				case 0:
					secondEngineAvailable = true;
					break;
				case 1: {
					if (((AbstractSearchHelper) searchEngine.backingStore).getProviderName().equals("HERE")) {
						secondEngineAvailable = NavigatorApplication.instance.getBillingHelper().isPurchased(getCarContext(), "subscription_here");
						break;
					}
					secondEngineAvailable = false;
					return;
				}
				default:
					secondEngineAvailable = false;
					return;
			}
		} else {
			secondEngineAvailable = false;
		}

		Log.i("SEARCH", "Set engine: ".concat(searchEngine.getLegacyKey()));
		searchWithEngine(searchEngine, initialQuery);
	}

	/**
	 * The redraw is posted to the main looper so worker threads such as SearchTask can call this.
	 */
	public final void refreshList() {
		Handler handler = new Handler(getCarContext().getMainLooper());
		handler.post(new SwitchRunnable(this, (byte) 20));
	}

	/**
	 * Only when getMinVersion returns 2 and the provider is HERE is the purchase state read again;
	 * otherwise engineAvailable is left as it is.
	 */
	public final void updateEngineSubscription() {
		if (searchEngine.getMinVersion(getCarContext()) == 2 && searchEngine.getProviderName().equals("HERE"))
			engineAvailable = NavigatorApplication.instance.getBillingHelper().isPurchased(getCarContext(), "subscription_here");
	}

	@Override
	public final Template onGetTemplate() {
		// Runs once: the stored engine key is read, and an empty key is replaced by the flavor
		// default chosen through StringUtils.ordinal.
		if (!initialized) {
			String legacyKey = PreferenceManager.getDefaultSharedPreferences(getCarContext()).getString(getCarContext().getString(R.string.cfg_current_search_engine),"");

			String normalizedKey = legacyKey;
			if (legacyKey.isEmpty()) {
				switch (StringUtils.ordinal(FlavorConfig.getDefaultSearchEngine(getCarContext()))) {
					case 1:
						normalizedKey = "search_engine_mpfc";
						break;
					case 2:
						normalizedKey = "search_engine_here";
						break;
					case 3:
						normalizedKey = "search_engine_here_autocomplete";
						break;
					case 4:
						normalizedKey = "search_engine_google";
						break;
					case 5:
						normalizedKey = "search_engine_autocomplete";
						break;
					default:
						normalizedKey = "search_engine_mpfc_old";
						break;
				}
			}

			// The old AlteVo key is stored as "search_engine_mpfc", which setSearchEngine
			// handles in its default branch.
			if (!normalizedKey.equals("search_engine_mpfc_old"))
				engineKey = normalizedKey;
			else
				engineKey = "search_engine_mpfc";

			// The engine is set before searchCallback exists, so the initial query from
			// setSearchEngine does not depend on the callback.
			setSearchEngine(engineKey);

			searchCallback = new SearchTextCallback(this);

			initialized = true;
		}

		SearchTemplate.Builder builder = new SearchTemplate.Builder(searchCallback)
				.setHeaderAction(Action.BACK)
				.setShowKeyboardByDefault(false)
				.setSearchHint(getCarContext().getString(R.string.search_hint));

		if (initialQuery != null)
			builder.setInitialSearchText(initialQuery);

		// While loading, neither the item list nor the action strip is set.
		if (loading)
			builder.setLoading(true);
		else {
			builder.setLoading(false)
				.setItemList(itemList)
				.setActionStrip(new ActionStrip.Builder()
					.addAction(new Action.Builder()
						.setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.ic_baseline_more_vert_white_24dp))
							.build())
						.setOnClickListener(new ScreenActionListener(this, (byte) 2))
						.build())
					.build());
		}

		return builder.build();
	}

	@Override
	public final void onPause(LifecycleHost owner) {
		// Clearing lastQuery lets the same query run again after the screen resumes.
		lastQuery = null;
    }
}
