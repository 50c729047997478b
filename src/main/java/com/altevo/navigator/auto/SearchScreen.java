/*
 * Turns typed or submitted text into a result list through a selectable search engine on a car-app
 * search template. The first onGetTemplate call picks the engine (saved preference, else the
 * flavor default) and installs a SearchTextCallback. Typing goes to startAutocomplete, which
 * debounces through a Timer and an AutocompleteTimerTask, while submits go through doSearch to
 * runSearch, which starts an AddressSearchRunnable thread. Availability of the engine and its
 * fallback is cached in two flags and rechecked against the subscription_here purchase before
 * searching.
 */
package com.altevo.navigator.auto;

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
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.auto.support.ScreenExecutable;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.map.MapViewCache;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.engine.SearchEngineBase;
import com.altevo.navigator.search.engine.SearchEngineGoogle;
import com.altevo.navigator.search.engine.SearchEngineGoogleAutocomplete;
import com.altevo.navigator.search.engine.SearchEngineHere;
import com.altevo.navigator.search.engine.SearchEngineHereAutocomplete;
import com.altevo.navigator.search.engine.SearchEngineLoogle;
import com.altevo.navigator.utils.Flavors;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.AddressSearchRunnable;
import unnamed.DeferredUiRunnable2;
import unnamed.ScreenClickListener;

public class SearchScreen extends Screen implements DefaultLifecycleObserver
{
    public interface Listener extends ScreenExecutable {
        /** Makes the picked place (in 1/3600000 degrees) the destination. */
        void startSearchRoute(int lat, int lon, String name);
    }

    /**
     * The list shown when not loading; each search path replaces it whole rather than editing it.
     */
    public ItemList itemList;
    public ArrayList items = new ArrayList();
    public final SearchScreen.Listener session;

    public SearchEngineBase engine;
    public String selectedEngineKey;

    /**
     * A raw List because the autocomplete task replaces it with whatever the engine returns;
     * startAutocomplete clears it before each new debounce.
     */
    public List autocompleteResults = new ArrayList();
    /**
     * The last text accepted by runSearch, used to drop repeated submits; null means the next
     * query is not treated as a repeat.
     */
    public String lastQuery;
    /**
     * engineEnabled gates normal searches and fallbackEnabled gates forced fallback searches in
     * runSearch; selectEngine sets both.
     */
    public boolean engineEnabled = false;
    public boolean fallbackEnabled = false;
    /**
     * The latest text from the callback; it is shown again as the initial text when the template
     * is rebuilt, and selectEngine reruns it.
     */
    public String searchText = null;
    /**
     * While true, the template shows only a spinner, with no list or action strip.
     */
    public boolean loading = false;
    public boolean templateInitialized = false;
    public SearchTemplate.SearchCallback callback;

    /**
     * The pending debounce timer, or null once its task has fired; it is read and replaced only
     * under timerLock.
     */
    public Timer searchTimer = null;
    public final Object timerLock = new Object();
    /**
     * A one-shot flag: the next runSearch call clears it and returns before any other check.
     */
    public boolean skipNextSearch = false;

    public SearchScreen(CarContext carContext, SearchScreen.Listener session)
    {
        super(carContext);
        // Registers the screen as its own lifecycle observer so onPause can clear lastQuery.
        getLifecycle().addObserver(this);
        this.session = session;

        itemList = new ItemList.Builder().setNoItemsMessage(getCarContext().getString(R.string.search_no_results)).build();

        // Update current position
        Search search = Search.getInstance();
        Location location = GPS2.getInstance(getCarContext()).getLocation();

        // resetNear drops positions left from earlier searches before the map center is added.
        search.resetNear();
        // GPS position is added last
        search.addNearPosition(MapViewCache.longitude, MapViewCache.latitude);
        if (location != null)
        {
            // Degrees are scaled to 1/3600000 units and truncated toward zero, so latitude 48.5
            // becomes 174600000. Longitude is passed first, as in the call above.
            search.addNearPosition((int) (location.getLongitude() * 3600000.), (int) (location.getLatitude() * 3600000.));
        }
    }

    public final void doSearch(SearchEngineBase engine, String text)
    {
        Log.i("SEARCH", "doSearch engine: " +  this.engine.getPreferenceKey());

        // Null or blank text ends here without a search, including the null searchText that
        // selectEngine passes before anything is typed.
        if (text == null || text.trim().isEmpty())
            return;

        // Local engines get suggestions through the debounced path; remote engines run a full
        // search without forcing the fallback.
        if (engine.isLocal())
        {
            startAutocomplete(text);
        }
        else
        {
            runSearch(text, false);
        }
    }

    public final void startAutocomplete(String query)
    {
        // Autocomplete applies only to local engines, so remote engines react only to a submit.
        if (!engine.isLocal())
            return;

        // A disabled engine is rechecked against the subscription before the request is refused.
        if (!engineEnabled)
            updateSubscriptionState();

        // The toast appears only for non-blank text, so clearing the field never shows an error.
        if (!engineEnabled && !query.trim().isEmpty())
        {
            CarToast.makeText(getCarContext(), R.string.search_disabled, CarToast.LENGTH_LONG).show();
            return;
        }
        if (!NavigatorApplication.instance.isNetworkAvailable() && !query.trim().isEmpty())
        {
            CarToast.makeText(getCarContext(), com.altevo.navigator.R.string.android_auto_no_connection, CarToast.LENGTH_SHORT).show();
            return;
        }

        ItemList.Builder builder = new ItemList.Builder();
        // Blank text shows the no-results message at once instead of querying the engine.
        if (query.trim().isEmpty())
        {
            itemList = builder.setNoItemsMessage(getCarContext().getString(R.string.search_no_results)).build();
            postInvalidate();
            return;
        }

        autocompleteResults.clear();

        // timerLock is shared with AutocompleteTimerTask, which clears searchTimer when it fires. Without
        // the lock a new schedule could race that reset.
        synchronized (timerLock)
        {
            if (searchTimer != null)
                searchTimer.cancel();

            searchTimer = new Timer();
            // Each keystroke cancels the pending timer and schedules the task 200 ms ahead, so
            // only a pause in typing reaches the engine. With keys at 0, 100 and 250 ms, the first
            // task is cancelled at 100, the second at 250, and only the third runs, at 450 ms.
            searchTimer.schedule(new AutocompleteTimerTask(this, query, builder), 200);
        }
    }

    public final void runSearch(String query, boolean forceLoogle)
    {
        if (skipNextSearch)
        {
            skipNextSearch = false;
            return;
        }

        // Local engines never run a full search here; their results come only from autocomplete.
        if (engine.isLocal())
            return;

        // Repeated submits of the same trimmed text are ignored unless a remote maps search is
        // requested. lastQuery is cleared on engine change and on pause so the query can run again.
        if (!forceLoogle && lastQuery != null && lastQuery.trim().equals(query.trim()))
            return;

        // lastQuery is recorded before the enabled and network checks. So a submit refused below
        // also counts as already run until the engine changes or the screen pauses.
        lastQuery = query;

        if (!engineEnabled && !forceLoogle)
            updateSubscriptionState();

        // A forced fallback search needs fallbackEnabled and a normal one needs engineEnabled; &&
        // binds tighter than ||, so each mode checks only its own flag.
        if (forceLoogle && !fallbackEnabled || !forceLoogle && !engineEnabled)
        {
            CarToast.makeText(getCarContext(), R.string.search_disabled, CarToast.LENGTH_LONG).show();
            return;
        }
        // Engines that support a fallback skip the network check.
        if (!engine.supportsFallback() && !NavigatorApplication.instance.isNetworkAvailable())
        {
            CarToast.makeText(getCarContext(), com.altevo.navigator.R.string.android_auto_no_connection, CarToast.LENGTH_SHORT).show();
            return;
        }

        ItemList.Builder builder = new ItemList.Builder();
        if (query.trim().isEmpty())
        {
            itemList = builder.setNoItemsMessage(getCarContext().getString(R.string.search_no_results)).build();
            postInvalidate();
            return;
        }

        // The spinner is shown before the worker thread starts; the thread gets the query, the
        // forced-fallback flag and a fresh builder.
        loading = true;
        postInvalidate();
        Thread task = new Thread(new AddressSearchRunnable(this, forceLoogle, query, builder), "MF SearchScreen::doSearch");
        task.start();
    }

    public final void selectEngine(String key)
    {
        CarContext context = getCarContext();
        if (context == null)
            return;

        // Unknown keys, including search_engine_mpfc, fall to the default branch. The first and
        // third branches pass a SearchEngineLoogle to the engine's constructor.
        switch (key)
        {
            case "search_engine_here":
                engine = new SearchEngineHere(context, new SearchEngineLoogle(null));
                break;
            case "search_engine_here_autocomplete":
                engine = new SearchEngineHereAutocomplete(context);
                break;
            case "search_engine_google":
                engine = new SearchEngineGoogle(new SearchEngineLoogle(null));
                break;
            case "search_engine_autocomplete":
                engine = new SearchEngineGoogleAutocomplete();
                break;
            default:
                // The default branch wraps SearchEngineLoogle around SearchEngineGoogle if that
                // engine is not disabled, else around SearchEngineHere if that one is not
                // disabled, else around nothing.
                SearchEngineBase parent = null;
                if (Flavors.getGoogleSearchEngineStatus(context) != Flavors.SearchEngineStatus.DISABLED)
                    parent = new SearchEngineGoogle(null);
                else if (Flavors.getHereSearchEngineStatus(context) != Flavors.SearchEngineStatus.DISABLED)
                    parent = new SearchEngineHere(context, null);
                engine = new SearchEngineLoogle(parent);
                break;
        }

        // Resetting lastQuery lets the same text run again on the new engine.
        lastQuery = null;

        NavigatorSession.log.logInfo("ANDROID AUTO: Search engine changed to '" + engine.getDisplayName() + "'");
        // Status ordinals: 0 enabled, 1 enabled when purchased (only HERE can be purchased), others disabled
        int status = engine.getStatus(getCarContext()).ordinal();
        if (status == 0)
        {
            engineEnabled = true;
        }
        else if (status == 1 && engine.getName().equals("HERE"))
        {
            engineEnabled = NavigatorApplication.instance.getBillingHelper().isPurchased(getCarContext(), "subscription_here");
        }
        else
        {
            // A disabled engine returns before the parent check and the rerun, so fallbackEnabled
            // keeps its earlier value.
            engineEnabled = false;
            NavigatorSession.log.logInfo("Using disabled search engine " + engine.getPreferenceKey());
            return;
        }

        if (engine.parent != null)
        {
            status = engine.parent.getStatus(getCarContext()).ordinal();
            if (status == 0)
            {
                fallbackEnabled = true;
            }
            else if (status == 1 && engine.parent.getName().equals("HERE"))
            {
                fallbackEnabled = NavigatorApplication.instance.getBillingHelper().isPurchased(getCarContext(), "subscription_here");
            }
            else
            {
                // A disabled parent also returns here, which skips the rerun of the current text.
                fallbackEnabled = false;
                return;
            }
        }
        else
        {
            fallbackEnabled = false;
        }

        Log.i("SEARCH", "Set engine: " +  engine.getPreferenceKey());

        // Reruns the current text on the new engine; when nothing has been typed yet, doSearch
        // returns at once.
        doSearch(engine, searchText);
    }

    public final void postInvalidate()
    {
        // Posting to the main looper lets the Timer thread and the search thread request redraws
        // that then run on the main thread.
        Handler handler = new Handler(getCarContext().getMainLooper());
        handler.post(new DeferredUiRunnable2(this, 1));
    }

    public final void updateSubscriptionState()
    {
        // Only an engine named HERE with ENABLED_WHEN_PURCHASED status is rechecked; for every
        // other engine, engineEnabled keeps its value.
        if (engine.getStatus(getCarContext()) == Flavors.SearchEngineStatus.ENABLED_WHEN_PURCHASED &&
                engine.getName().equals("HERE"))
        {
            engineEnabled = NavigatorApplication.instance.getBillingHelper().isPurchased(getCarContext(), "subscription_here");
        }
    }

    @Override
    public final Template onGetTemplate()
    {
        if (!templateInitialized)
        {
            String key = PreferenceManager.getDefaultSharedPreferences(getCarContext()).getString(
                    getCarContext().getString(R.string.pref_search_engine), "");
            // With no saved preference, the key comes from the flavor's default engine, chosen by
            // its ordinal.
            if (key.isEmpty())
            {
                switch (Flavors.getDefaultSearchEngine(getCarContext()).ordinal())
                {
                    case 1:
                        key = "search_engine_mpfc";
                        break;
                    case 2:
                        key = "search_engine_here";
                        break;
                    case 3:
                        key = "search_engine_here_autocomplete";
                        break;
                    case 4:
                        key = "search_engine_google";
                        break;
                    case 5:
                        key = "search_engine_autocomplete";
                        break;
                    default:
                        key = "search_engine_mpfc_old";
                        break;
                }
            }
            // The old key is mapped to the current one; both reach the default branch of
            // selectEngine.
            if (key.equals("search_engine_mpfc_old"))
                key = "search_engine_mpfc";
            selectedEngineKey = key;
            selectEngine(key);

            callback = new SearchTextCallback(this);
            // templateInitialized makes later calls skip this block, so the preference is read,
            // the engine chosen and the callback created only once.
            templateInitialized = true;
        }

        SearchTemplate.Builder builder = new SearchTemplate.Builder(callback)
                .setHeaderAction(Action.BACK)
                .setShowKeyboardByDefault(false)
                .setSearchHint(getCarContext().getString(R.string.search_here));

        if (searchText != null)
            builder.setInitialSearchText(searchText);
        // While loading, the builder gets no list or action strip, so the spinner stands in for
        // the results.
        if (loading)
        {
            builder.setLoading(true);
        }
        else
        {
            builder
                    .setLoading(false)
                    .setItemList(itemList)
                    .setActionStrip(
                            new ActionStrip.Builder().addAction(new Action.Builder()
                                    .setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(),R.drawable.ic_settings)).build())
                                    .setOnClickListener(new ScreenClickListener(this, 3))
                                    .build()).build());
        }
        return builder.build();
    }

    @Override
    public final void onPause(LifecycleOwner owner)
    {
        // Clearing lastQuery on pause lets the same text run again when the screen returns.
        lastQuery = null;
    }
}
