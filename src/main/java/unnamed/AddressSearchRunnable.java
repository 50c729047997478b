/*
 * Runs one of two deferred jobs, picked by kind, which each constructor fixes: kind 0 looks up
 * addresses for a car search screen and builds its result list, and kind 1 hands a crash report
 * event to the coordinator's report store. The generic fields hold whichever job's inputs were
 * given, and run casts them back according to kind. The search job pauses the Otis server around
 * the engine calls and refills the screen's items. It then turns at most six addresses into
 * clickable rows, stores the built list, clears loading and asks the screen to redraw.
 */
package unnamed;

import java.lang.reflect.Field;

import android.location.Address;

import androidx.car.app.model.ItemList;
import androidx.car.app.model.Row;

import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.altevo.navigator.R;
import com.altevo.navigator.auto.SearchItemClickListener;
import com.altevo.navigator.auto.SearchScreen;
import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.search.engine.SearchEngineBase;
import com.altevo.navigator.search.engine.SearchEngineGoogle;
import com.altevo.navigator.search.engine.SearchInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AddressSearchRunnable implements Runnable {
    /**
     * 0 for the address search built by the first constructor and 1 for the event store built by
     * the second; any other value also runs the event store branch.
     */
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final boolean flag;

    public AddressSearchRunnable(SearchScreen searchScreen, boolean parentFirst, String query, ItemList.Builder builder) {
        this.kind = 0;
        this.target = searchScreen;
        this.flag = parentFirst;
        this.arg1 = query;
        this.arg2 = builder;
    }

    public AddressSearchRunnable(SessionReportingCoordinator sessionReportingCoordinator, CrashlyticsReport.Session.Event event, String sessionId, boolean isHighPriority) {
        this.kind = 1;
        this.target = sessionReportingCoordinator;
        this.arg1 = event;
        this.arg2 = sessionId;
        this.flag = isHighPriority;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SearchScreen searchScreen = (SearchScreen) this.target;
                String query = (String) this.arg1;
                ItemList.Builder builder = (ItemList.Builder) this.arg2;
                // With flag set, the parent engine is searched alone and no fallback is used;
                // otherwise the screen's own engine goes first and its parent is the fallback,
                // kept only when fallbackEnabled is true.
                SearchEngineBase primaryEngine = this.flag ? searchScreen.engine.parent : searchScreen.engine;
                SearchEngineBase fallbackEngine = this.flag ? null : searchScreen.engine.parent;
                if (fallbackEngine != null && !searchScreen.fallbackEnabled) {
                    fallbackEngine = null;
                }
                // With no primary engine the screen is left as it was, including its loading
                // value.
                if (primaryEngine != null) {
                    Otis otis = Otis.instance;
                    if (otis != null) {
                        Otis.setServerPaused(true);
                    }
                    // Items are cleared before searching so results from an earlier query do not
                    // stay in the list.
                    searchScreen.items.clear();
                    List results = new ArrayList();
                    List suggestions = new ArrayList();
                    // Any exception from an engine is printed and swallowed, and lists assigned
                    // before it stay. A failing suggest still keeps the search results, and the
                    // server is resumed below either way.
                    try {
                        // Searching and suggesting use primaryEngine.
                        results = ((SearchInterface) primaryEngine).search(searchScreen.getCarContext(), query);
                        suggestions = ((SearchInterface) primaryEngine).suggest(searchScreen.getCarContext(), query);
                        // The fallback is asked only when the primary search returns nothing, and
                        // only for results, not suggestions.
                        if (fallbackEngine != null && results.isEmpty()) {
                            results = ((SearchInterface) fallbackEngine).search(searchScreen.getCarContext(), query);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Otis otis2 = Otis.instance;
                    if (otis2 != null) {
                        Otis.setServerPaused(false);
                    }
                    // If both lists are empty, the list gets the search_engine_error message
                    // instead of rows.
                    if (!results.isEmpty() || !suggestions.isEmpty()) {
                        if (results.size() > 0) {
                            searchScreen.items.addAll(results);
                        }
                        if (suggestions.size() > 0) {
                            searchScreen.items.addAll(suggestions);
                        }
                        List items = searchScreen.items;
                        if (items == null || (items.isEmpty() && searchScreen.engine.supportsFallback())) {
                            searchScreen.items = SearchEngineGoogle.geocodeByName(searchScreen.getCarContext(), query);
                        }
                        Iterator it = searchScreen.items.iterator();
                        int rowCount = 0;
                        while (it.hasNext()) {
                            Address address = (Address) it.next();
                            // The check runs before a row is added, so rows are built for counts 0
                            // through 5, which is at most six rows even when more addresses exist.
                            if (rowCount > 5) {
                                break;
                            }
                            Row.Builder rowBuilder = new Row.Builder();
                            String addressLine = address.getAddressLine(0);
                            if (addressLine != null) {
                                rowBuilder.setTitle(addressLine);
                            }
                            String addressLine2 = address.getAddressLine(1);
                            if (addressLine2 != null) {
                                rowBuilder.addText(addressLine2);
                            }
                            rowBuilder.setOnClickListener(new SearchItemClickListener(searchScreen, address, 1));
                            builder.addItem(rowBuilder.build());
                            rowCount++;
                        }
                        searchScreen.itemList = builder.build();
                    } else {
                        searchScreen.itemList = builder.setNoItemsMessage(searchScreen.getCarContext().getString(R.string.search_engine_error)).build();
                    }
                    // Loading is cleared and a redraw requested only after itemList is set, so the
                    // redraw sees the finished list.
                    searchScreen.loading = false;
                    searchScreen.postInvalidate();
                    return;
                }
                return;
            default:
                // the coordinator's report store (no public getter) keeps the event of the session
                try {
                    // The field is looked up by name on the coordinator class, so if no field has
                    // that name, getDeclaredField throws and the failure surfaces as an
                    // IllegalStateException.
                    Field store = SessionReportingCoordinator.class.getDeclaredField("reportPersistence");
                    store.setAccessible(true);
                    ((CrashlyticsReportPersistence) store.get(this.target)).persistEvent((CrashlyticsReport.Session.Event) this.arg1, (String) this.arg2, this.flag);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
        }
    }
}
