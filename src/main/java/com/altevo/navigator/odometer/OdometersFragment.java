/*
 * Odometers page with business, private and total odometer widgets, the current journey's start,
 * time and distance, clear and calculate buttons, a spinner for the active odometer type and an
 * only-during-navigation check box. onCreateView wires the views and sets the spinner from the
 * tracker's type. It also loads the check box from default preferences and passes the current
 * business and private values to updateJourneyValues. Spinner changes go to
 * OdometerActivity.saveOdometerType, and the unit labels follow the unit system preference.
 */
package com.altevo.navigator.odometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;

import unnamed.CheckedChangeHandler;
import unnamed.DispatchingClickListener;
import unnamed.OdometerTracker;
import unnamed.OdometerValuesUpdater;

public class OdometersFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * The odometer widgets and their unit labels are set in onCreateView, and all the labels show
     * km or miles together.
     */
    public OdometerWidget businessWidget;
    public TextView businessUnitText;
    public OdometerWidget privateWidget;
    public TextView privateUnitText;
    public OdometerWidget totalWidget;
    public TextView totalUnitText;
    public TextView currentJourneyUnitText;
    public TextView journeyStartText;
    public TextView journeyTimeText;
    public OdometerWidget journeyWidget;
    /**
     * Positions 0, 1 and 2 stand for odometer types 1, 2 and 3.
     */
    public Spinner activeSpinner;
    public CheckBox onlyNavigationCheckBox;
    /**
     * Set on attach only when the host is OdometerActivity, and cleared on detach; onCreateView
     * reads its tracker.
     */
    public OdometerActivity odometerActivity;

    public final void updateJourneyValues(float businessDistance, float privateDistance) {
        // Posts the update to the activity's UI thread, so the fragment must be attached.
        getActivity().runOnUiThread(new OdometerValuesUpdater(this, businessDistance, privateDistance));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OdometerActivity) {
            this.odometerActivity = (OdometerActivity) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        int odometerType;
        View view = layoutInflater.inflate(R.layout.fragment_odometers, container, false);
        this.businessWidget = (OdometerWidget) view.findViewById(R.id.businessOdometerWidget);
        this.privateWidget = (OdometerWidget) view.findViewById(R.id.privateOdometerWidget);
        this.totalWidget = (OdometerWidget) view.findViewById(R.id.totalOdometerWidget);
        this.onlyNavigationCheckBox = (CheckBox) view.findViewById(R.id.odometerOnlyNavigation);
        this.businessUnitText = (TextView) view.findViewById(R.id.unitBusiness);
        this.privateUnitText = (TextView) view.findViewById(R.id.unitPrivate);
        this.totalUnitText = (TextView) view.findViewById(R.id.unitTotal);
        this.journeyStartText = (TextView) view.findViewById(R.id.journeyStartValueTextView);
        this.journeyWidget = (OdometerWidget) view.findViewById(R.id.journeyOdometerWidget);
        this.journeyTimeText = (TextView) view.findViewById(R.id.journeyTimeValueTextView);
        this.currentJourneyUnitText = (TextView) view.findViewById(R.id.unitCurrentJrn);
        ((Button) view.findViewById(R.id.startNewJourneyButton)).setOnClickListener(new DispatchingClickListener(this, (byte) 16));
        ((ImageButton) view.findViewById(R.id.businessOdometerClearButton)).setOnClickListener(new OdometerButtonListener(this, (byte) 0));
        ((ImageButton) view.findViewById(R.id.privateOdometerClearButton)).setOnClickListener(new OdometerButtonListener(this, (byte) 1));
        ((ImageButton) view.findViewById(R.id.businessOdometerCalculateButton)).setOnClickListener(new OdometerButtonListener(this, (byte) 2));
        ((ImageButton) view.findViewById(R.id.privateOdometerCalculateButton)).setOnClickListener(new OdometerButtonListener(this, (byte) 3));
        this.activeSpinner = (Spinner) view.findViewById(R.id.activeOdometerSpinner);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(getContext(), R.array.odometer_types_names, R.layout.lv_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.activeSpinner.setAdapter(adapter);
        OdometerTracker odometerTracker = this.odometerActivity.odometerData;
        // Type 1 selects position 0 and type 2 selects position 1. Every other type selects
        // position 2, including the fallback 3 used when there is no tracker.
        if ((odometerTracker != null ? odometerTracker.odometerType : 3) == 1) {
            odometerType = 0;
            this.activeSpinner.setSelection(0);
        } else {
            OdometerTracker tracker = this.odometerActivity.odometerData;
            if (tracker != null) {
                odometerType = tracker.odometerType;
            } else {
                odometerType = 3;
            }
            if (odometerType == 2) {
                this.activeSpinner.setSelection(1);
            } else {
                this.activeSpinner.setSelection(2);
            }
        }
        // Attached after the initial selection; when the spinner reports that selection,
        // saveOdometerType writes nothing if the type is unchanged.
        this.activeSpinner.setOnItemSelectedListener(this);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The option defaults to off, and the change handler receives the same preferences object.
        this.onlyNavigationCheckBox.setChecked(defaultSharedPreferences.getBoolean(getString(R.string.cfg_odo_behaviour), false));
        this.onlyNavigationCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, defaultSharedPreferences, (byte) 0));
        // Reads the static business and private odometer totals so the widgets show them before
        // any update arrives.
        updateJourneyValues(OdometerTracker.businessOdometer, OdometerTracker.privateOdometer);
        // Unit system "1", the default, selects km labels; any other value selects miles.
        boolean metric = defaultSharedPreferences.getString(getString(R.string.cfg_app_unitsystem), "1").equals("1");
        if (metric) {
            this.businessUnitText.setText(R.string.gpx_distance_km_suffix);
            this.privateUnitText.setText(R.string.gpx_distance_km_suffix);
            this.totalUnitText.setText(R.string.gpx_distance_km_suffix);
            this.currentJourneyUnitText.setText(R.string.gpx_distance_km_suffix);
        } else {
            this.businessUnitText.setText(R.string.units_miles);
            this.privateUnitText.setText(R.string.units_miles);
            this.totalUnitText.setText(R.string.units_miles);
            this.currentJourneyUnitText.setText(R.string.units_miles);
        }
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Released on detach; onItemSelected and onCreateView need it to be set again.
        this.odometerActivity = null;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Maps the position back to a type: 0 to 1, 1 to 2, and any other position to 3.
        if (position == 0) {
            this.odometerActivity.saveOdometerType(1);
        } else if (position == 1) {
            this.odometerActivity.saveOdometerType(2);
        } else {
            this.odometerActivity.saveOdometerType(3);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
