package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.altevo.navigator.odometer.HistoryFragment;

/**
 * Year (0) and month (1) spinners of the odometer history tab: a new choice reloads the journeys of
 * that month.
 */
public final class HistorySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final HistoryFragment fragment;
    public final byte spinner;

    public HistorySpinnerListener(HistoryFragment fragment, byte spinner) {
        this.fragment = fragment;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.updateJourneysList();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
