/*
 * Background thread that runs one search step chosen by searchType, reads the resulting rows into
 * the SearchActivity and posts a UI refresh. It writes activity fields (results, pendingLoad,
 * lastMode, queuedAgain) from this thread and leaves view work to the runnable run on the UI
 * thread. A query queued meanwhile is rescheduled one second later.
 */
package unnamed;

import android.os.Handler;

import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchCommon;
import com.altevo.navigator.search.SearchActivity;

public final class SearchThread extends Thread {
    public String result = "";
    public final SearchActivity activity;
    public final int searchType;
    public String query;

    public SearchThread(SearchActivity activity, int searchType, String query) {
        this.activity = activity;
        setName("MF SearchActivity search thread");
        this.query = query;
        this.searchType = searchType;
    }

    @Override
    public final void run() {
        SearchActivity act = activity;
        Runnable searchRunnable = act.searchRunnable;
        Handler handler = act.handler;
        Search search = act.search;
        result = "";
        switch(StringUtils.ordinalOf(searchType)) {
            // String.getBytes encodes the query with the platform default charset.
            case 1 -> search.narrow(query.getBytes());
            case 2 -> search.setKey(query.getBytes());
            case 3 -> result = search.contextGo(true);
            case 4 -> {
                // Only page type 9 gets past this check; a repeat of lastMode or a selected id
                // starting with '#' also finishes. These returns skip the results, the UI refresh
                // and the requeue.
                int page = search.currentPageType();
                if (page == 1 || page == 16 || page != 9) {
                    act.finish();
                    return;
                }
                if (page == activity.lastMode || search.selectedId.charAt(0) == '#') {
                    act.finish();
                    return;
                }
                result = search.contextGo(false);
            }
            case 0 -> {
                // -1 means no mode recorded yet and later forces pendingLoad true.
                act.lastMode = -1;
                if (search.resultsPending) {
                    int page;
                    // Pending full-text results are reloaded and narrowed by the saved selected
                    // id, selectedId becomes "-", the pending flag is cleared, query is emptied
                    // and the new page type is stored as lastMode.
                    String savedSelectedId = "";
                    query = savedSelectedId;
                    savedSelectedId = search.selectedId;
                    search.loadFullTextSearchOld(savedSelectedId);
                    search.selectedId = "-";
                    search.resultsPending = false;
                    search.narrow(savedSelectedId.getBytes());
                    page = search.currentPageType();
                    act.lastMode = page;
                } else {
                    // the search centre (POI grid, address list) sets the mode and the context row here
                    SearchCommon settings = SearchCommon.getInstance();
                    if (!settings.active) {
                        search.setMode(settings.searchMode.ordinal() + 1);
                    } else {
                        result = search.loadContext(settings.searchMode.ordinal() + 1, settings.index);
                    }
                }
            }
            default -> {}
        }

        activity.results = search.getResults(activity, -1);

        int page = search.currentPageType();
        // pendingLoad is false only for page types 1, 16 and 9, and only while lastMode is not -1.
        activity.pendingLoad = page != 1 && page != 16 && page != 9;
        if (activity.lastMode == -1) {
            activity.pendingLoad = true;
        }
        // notify ui to update
        activity.runOnUiThread(new ActionRunnable2(this, (byte) 20));

        // check if new query is pending
        if (activity.queuedAgain) {
            activity.queuedAgain = false;
            // Removing first leaves at most one delayed run queued.
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 1000);
        }
    }
}
