/*
 * Runs one address autocomplete query on the timer thread for a SearchCenterAddressFragment,
 * records a status code in the fragment, and posts the results back to the UI thread.
 */
package unnamed;

import com.altevo.navigator.search.engine.AutocompleteInterface;

import android.app.Activity;

import com.altevo.navigator.search.SearchCenterAddressFragment;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * A TimerTask for an address search.
 */
public final class AddressSearchTask extends TimerTask {

    public final SearchCenterAddressFragment fragment;

    public final String query;

    public AddressSearchTask(SearchCenterAddressFragment fragment, String query) {
        super();
        this.fragment = fragment;
        this.query = query;
    }

    /**
     * Performs the requested address search.
     */
    @Override
    public final void run() {

        Activity activity = fragment.getActivity();

        // Without an Activity there is nothing to query with or post to, so the task stops before
        // touching the timer field or the status.
        if (activity == null) {
            return;
        }

        synchronized (fragment.timerLock) {
            fragment.searchTimer = null;
        }

        if (query.trim().isEmpty()) {
            fragment.searchStatus = 1;
            activity.runOnUiThread(() -> fragment.updateResults(false));
        } else {

            fragment.searchStatus = 2;

            ArrayList items = ((AutocompleteInterface) fragment.searchEngine).autocomplete(activity, query);

            // Status ends at 4 for an empty result list and 3 otherwise, after 2 marked the
            // running call.
            fragment.searchStatus = items.isEmpty() ? 4 : 3;

            activity.runOnUiThread(() -> {
                fragment.updateResults(false);
                fragment.addressAdapter.setAddresses(items);
            });
        }
    }
}
