/*
 * A dialog fragment that lists POIs found along the route in a RecyclerView inside an AlertDialog.
 * onCreateDialog builds the rows from routePois first, then the pois not already in routePois, and
 * uses a WaypointListAdapter whose listener is a RoleDelegate on this fragment. Its two buttons
 * are NearestPoiDialogClickListeners told apart by codes 0 and 1. onResume then sizes the window
 * to 77% of the display height.
 */
package com.altevo.navigator.utils;

import android.app.Dialog;
import com.altevo.navigator.search.RealtimeNearestResult;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.MultiTypeHandler;
import unnamed.NearestPoiDialogClickListener;
import unnamed.RoleDelegate;
import unnamed.WaypointListAdapter;

public class NearestPOIAlongRouteDialog extends DialogFragment {

    /** What the map does with the dialog's choices. */
    public interface NearestPOIAlongRouteDialogListener {
        void onPoiSelected(RealtimeNearestResult item);

        void onPoiNavigate(RealtimeNearestResult item);

        // "select other POI type": the POI category choice opens again
        void onCancelled();

        // "turn off": the POIs along the route are switched off
        void onDismissed();
    }

    public NearestPOIAlongRouteDialogListener listener;

    public final List<RealtimeNearestResult> pois;
    public final List<RealtimeNearestResult> routePois;
    public RecyclerView recyclerView;
    public MultiTypeHandler handler;

    /**
     * Fragments are recreated through the no-argument constructor, so after recreation both lists
     * start empty.
     */
    public NearestPOIAlongRouteDialog() {
        this.pois = new ArrayList<>();
        this.routePois = new ArrayList<>();
    }

    /**
     * The given lists are stored as they are, so the removals in onCreateDialog also change the
     * caller's pois list.
     */
    public NearestPOIAlongRouteDialog(ArrayList<RealtimeNearestResult> pois, ArrayList<RealtimeNearestResult> routePois) {
        this.pois = pois;
        this.routePois = routePois;
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_nearest_poi_along_route, null);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        Context adapterContext = getContext();
        RoleDelegate listener = new RoleDelegate(this, (byte) 2);
        WaypointListAdapter adapter = new WaypointListAdapter();
        // Check if routePOIs contains the same items as pois and remove them from pois
        if (pois != null) {
            // Drops every entry of pois that equals an entry of routePois, so each POI is shown
            // once. Example: routePois [A, B] and pois [B, C] leave pois as [C], and the rows
            // become [A, B, C].
            for (RealtimeNearestResult item : routePois) {
                Iterator<RealtimeNearestResult> iterator = pois.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals(item)) {
                        iterator.remove();
                    }
                }
            }
        }
        ArrayList<RealtimeNearestResult> items = new ArrayList<>();
        // The adapter gets this list before it is filled; because it is the same object, the
        // entries added below are what the adapter shows.
        adapter.items = items;
        if (routePois != null && !routePois.isEmpty()) {
            items.addAll(routePois);
        }
        if (pois != null && !pois.isEmpty()) {
            items.addAll(pois);
        }

        adapter.listener = listener;
        adapter.context = adapterContext;

        new ArrayList<>();
        recyclerView.setAdapter(adapter);

        builder.setTitle(getString(R.string.set_as_waypoint));

        // Codes 0 and 1 tell the shared click listener which button was pressed.
        builder.setPositiveButton(R.string.select_other_poi_type, new NearestPoiDialogClickListener(this, 0));
        builder.setNegativeButton(R.string.nearest_poi_turn_off, new NearestPoiDialogClickListener(this, 1));

        builder.setView(view);

        return builder.create();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Get the window of the dialog and set its height
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Set the desired percentage of the height
            int percentage = 77;
            // Calculate the height based on the percentage of the display height
            DisplayMetrics displayMetrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int windowHeight = displayMetrics.heightPixels;
            // Uses 100.0 so the division stays in floating point; example: 2400 px gives 1848,
            // whereas integer division would give 0.
            int height = (int) (windowHeight * (percentage / 100.0));
            layoutParams.height = height;
            window.setAttributes(layoutParams);
        }
    }
}
