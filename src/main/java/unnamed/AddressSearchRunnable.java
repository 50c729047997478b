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
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final boolean flag;

    public AddressSearchRunnable(SearchScreen searchScreen, boolean z, String str, ItemList.Builder builder) {
        this.kind = 0;
        this.target = searchScreen;
        this.flag = z;
        this.arg1 = str;
        this.arg2 = builder;
    }

    public AddressSearchRunnable(SessionReportingCoordinator sessionReportingCoordinator, CrashlyticsReport.Session.Event event, String sessionId, boolean z) {
        this.kind = 1;
        this.target = sessionReportingCoordinator;
        this.arg1 = event;
        this.arg2 = sessionId;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SearchScreen searchScreen = (SearchScreen) this.target;
                String str = (String) this.arg1;
                ItemList.Builder builder = (ItemList.Builder) this.arg2;
                // With the flag set the parent engine is primary and no fallback is used;
                // otherwise the parent is the fallback.
                SearchEngineBase searchEngineBase = this.flag ? searchScreen.engine.parent : searchScreen.engine;
                SearchEngineBase searchEngineBase2 = this.flag ? null : searchScreen.engine.parent;
                // The fallback runs only when enabled on the screen.
                if (searchEngineBase2 != null && !searchScreen.fallbackEnabled) {
                    searchEngineBase2 = null;
                }
                if (searchEngineBase != null) {
                    Otis otis = Otis.instance;
                    // Otis is paused during the search and resumed after it, even when the search
                    // throws, because the exception is caught before the resume.
                    if (otis != null) {
                        Otis.setServerPaused(true);
                    }
                    searchScreen.items.clear();
                    List arrayList = new ArrayList();
                    List arrayList2 = new ArrayList();
                    try {
                        // Searching and suggesting use searchEngineBase, the primary engine.
                        arrayList = ((SearchInterface) searchEngineBase).search(searchScreen.getCarContext(), str);
                        arrayList2 = ((SearchInterface) searchEngineBase).suggest(searchScreen.getCarContext(), str);
                        // The fallback engine is tried only when the primary search returns
                        // nothing; suggestions never fall back.
                        if (searchEngineBase2 != null && arrayList.isEmpty()) {
                            arrayList = ((SearchInterface) searchEngineBase2).search(searchScreen.getCarContext(), str);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Otis otis2 = Otis.instance;
                    if (otis2 != null) {
                        Otis.setServerPaused(false);
                    }
                    // Both lists empty shows the error message row instead of results.
                    if (!arrayList.isEmpty() || !arrayList2.isEmpty()) {
                        if (arrayList.size() > 0) {
                            searchScreen.items.addAll(arrayList);
                        }
                        if (arrayList2.size() > 0) {
                            searchScreen.items.addAll(arrayList2);
                        }
                        List list = searchScreen.items;
                        // Because at least one list was non-empty and was just added, items can
                        // only be empty here if it was replaced elsewhere.
                        if (list == null || (list.isEmpty() && searchScreen.engine.supportsFallback())) {
                            searchScreen.items = SearchEngineGoogle.geocodeByName(searchScreen.getCarContext(), str);
                        }
                        Iterator it = searchScreen.items.iterator();
                        int i2 = 0;
                        while (it.hasNext()) {
                            Address next = (Address) it.next();
                            // The check runs before adding, so rows for indexes 0 through 5 are
                            // added, at most six rows.
                            if (i2 > 5) {
                                break;
                            }
                            Row.Builder builder2 = new Row.Builder();
                            String addressLine = next.getAddressLine(0);
                            if (addressLine != null) {
                                builder2.setTitle(addressLine);
                            }
                            String addressLine2 = next.getAddressLine(1);
                            if (addressLine2 != null) {
                                builder2.addText(addressLine2);
                            }
                            builder2.setOnClickListener(new SearchItemClickListener(searchScreen, next, 1));
                            builder.addItem(builder2.build());
                            i2++;
                        }
                        searchScreen.itemList = builder.build();
                    } else {
                        searchScreen.itemList = builder.setNoItemsMessage(searchScreen.getCarContext().getString(R.string.search_engine_error)).build();
                    }
                    // Clearing loading before invalidating makes the redraw show the built list
                    // rather than a spinner.
                    searchScreen.loading = false;
                    searchScreen.postInvalidate();
                    return;
                }
                return;
            default:
                // the coordinator's report store (no public getter) keeps the event of the session
                try {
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
