/*
 * Shows the journeys recorded in one month, chosen with a year spinner covering 2000 to 2050 and a
 * month spinner. The fragment must be attached to OdometerActivity, whose tracker store supplies
 * the journeys. updateJourneysList turns the spinner positions into a year and month and rebinds
 * the list. The spinner positions, and whether a list was on screen, are saved in the instance
 * state and restored with the view; a fresh view starts at the current month.
 */
package com.altevo.navigator.odometer;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;

import java.util.ArrayList;

import unnamed.HistorySpinnerListener;

public class HistoryFragment extends Fragment {

    public ListView journeysListView;
    public Spinner monthSpinner;
    public OdometerActivity odometerActivity;
    public Spinner yearSpinner;

    public final void updateJourneysList() {
        // ArrayAdapter item ids equal positions, so year position 24 and month position 2 load
        // year 2024, month 3.
        int yearPosition = (int) this.yearSpinner.getSelectedItemId();
        int monthPosition = (int) this.monthSpinner.getSelectedItemId();
        // Without a tracker no journeys are loaded, and the result is handled like an empty month.
        ArrayList journeys = this.odometerActivity.odometerData != null ? this.odometerActivity.odometerData.store.loadJourneys(yearPosition + 2000, monthPosition + 1) : null;
        if (journeys == null || journeys.isEmpty()) {
            // A null adapter empties the list, and onSaveInstanceState records it as nothing
            // displayed.
            this.journeysListView.setAdapter(null);
            return;
        }
        // Unit system "1", which is also the default, selects kilometres for the adapter.
        boolean metricUnits = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getString(R.string.cfg_app_unitsystem), "1").equals("1");
        ListView listView = this.journeysListView;
        // The adapter gets the static OdometerActivity.instance, not this fragment's
        // odometerActivity field.
        OdometerActivity odometerActivity = OdometerActivity.instance;
        JourneysListAdapter journeyAdapter = new JourneysListAdapter(odometerActivity, R.layout.item_journey, journeys);
        journeyAdapter.mUseKMs = metricUnits;
        listView.setAdapter(journeyAdapter);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OdometerActivity) {
            this.odometerActivity = (OdometerActivity) context;
            return;
        }
        // Any other host makes attachment fail at once.
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_history, viewGroup, false);
        this.journeysListView = (ListView) inflate.findViewById(R.id.journeysHistoryListView);
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.lv_spinner);
        // Fifty-one years, so position p stands for year 2000 + p.
        for (int i = 2000; i <= 2050; i++) {
            arrayAdapter.add(Integer.toString(i));
        }
        this.yearSpinner = (Spinner) inflate.findViewById(R.id.yearSpinner);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.yearSpinner.setAdapter(arrayAdapter);
        this.yearSpinner.setOnItemSelectedListener(new HistorySpinnerListener(this, (byte) 0));
        this.monthSpinner = (Spinner) inflate.findViewById(R.id.monthSpinner);
        ArrayAdapter createFromResource = ArrayAdapter.createFromResource(getContext(), R.array.months_names, R.layout.lv_spinner);
        createFromResource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.monthSpinner.setAdapter(createFromResource);
        this.monthSpinner.setOnItemSelectedListener(new HistorySpinnerListener(this, (byte) 1));
        if (bundle != null) {
            this.yearSpinner.setSelection(bundle.getInt("current_history_year"));
            this.monthSpinner.setSelection(bundle.getInt("current_history_month"));
            // Selections are restored first so the list is reloaded for the saved month, and only
            // if a list was shown before.
            if (bundle.getBoolean("current_history_displayed")) {
                updateJourneysList();
            }
        } else {
            Time time = new Time();
            time.setToNow();
            // Time.month is 0-based like the spinner; for example, the year 2031 selects year
            // position 31.
            this.yearSpinner.setSelection(time.year - 2000);
            this.monthSpinner.setSelection(time.month);
        }
        return inflate;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.odometerActivity = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("current_history_year", (int) this.yearSpinner.getSelectedItemId());
        bundle.putInt("current_history_month", (int) this.monthSpinner.getSelectedItemId());
        bundle.putBoolean("current_history_displayed", this.journeysListView.getAdapter() != null);
    }
}
