/*
 * Shows a non-cancelable dialog that lists the route sets of a parsed RoutingData in a
 * RecyclerView, one checkable row per set, with cancel and import buttons. onCreate reads the data
 * from the fragment arguments under the key gpx_struct. onCreateView then builds the adapter from
 * that data. Clicks are handed to listener objects that receive this fragment, plus the adapter
 * for import.
 */
package com.altevo.navigator.gps.io;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;

import unnamed.DelegatingClickListener;
import unnamed.MultiActionClickListener;

public class RoutingPointsImportDialogFragment extends DialogFragment {

    public RoutingData routingData;
    public OnRoutingPointsImportListener importHelper;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // When the argument is missing, routingData stays null and the adapter reports zero rows.
        routingData = (RoutingData) (args != null ? args.get("gpx_struct") : null);
        // Back presses and touches outside the dialog do not dismiss it.
        setCancelable(false);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        getDialog().setTitle(R.string.gpx_nmea_routes);
        final View view = inflater.inflate(R.layout.dialog_routing_points_import, parent, true);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Built after onCreate, so it sees the routingData read there.
        final RoutingSetAdapter adapter = new RoutingSetAdapter(getContext(), routingData);
        recyclerView.setAdapter(adapter);

        ((Button)view.findViewById(R.id.cancel_btn)).setOnClickListener(new DelegatingClickListener(this, (byte)14));
        ((Button)view.findViewById(R.id.import_btn)).setOnClickListener(new MultiActionClickListener(this, adapter, (byte)3));

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Stretches the window to full width, with height following the content. This runs in
        // onResume because the dialog window exists by then.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
