/*
 * Shows each routing set as one list row with its name, a point count and a checkbox whose changes
 * go to a RoutingCheckListener for that row's position. The row count follows data.sets and is 0
 * when data is null.
 */
package com.altevo.navigator.gps.io;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;

import unnamed.RoutingCheckListener;

public class RoutingPointsAdapter extends RecyclerView.Adapter<RoutingPointsAdapter.ViewHolder> {

    public final Context context;
    public final RoutingParsedData data;

    public RoutingPointsAdapter(Context context, RoutingParsedData data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_set, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public final int getItemCount() {
        if (data != null && data.sets != null) {
            return data.sets.size();
        } else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        RoutingParsedData.Set set = (RoutingParsedData.Set) data.sets.get(position);
        holder.nameView.setText(set.name);
        // Counts the departure and the destination as one point each when present; for example, a
        // departure, three waypoints and no destination show 4.
        int count = 0;
        count += set.departure != null ? 1 : 0;
        count += set.waypoints.size();
        count += set.destination != null ? 1 : 0;
        holder.detailsView.setText(context.getString(R.string.routing_set_points_format, count));
        // A fresh listener replaces the one from the row's earlier binding, so a recycled view
        // reports its current position.
        holder.checkBox.setOnCheckedChangeListener(new RoutingCheckListener(this, position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView, detailsView;
        public final CheckBox checkBox;

        /**
         * Looks up the three views once per row view, so binding needs no further searches.
         */
        public ViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.detailsView = (TextView) view.findViewById(R.id.detail);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }
}
