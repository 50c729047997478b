/*
 * Backs a RecyclerView with one row per RoutingSet in RoutingData.sets. Each row shows the set's
 * name and a count of its points. Each row's checkbox gets a CheckedChangeListener3 bound to this
 * adapter and that row's position.
 */
package com.altevo.navigator.gps.io;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;

import unnamed.CaptionCheckHolder;
import unnamed.CheckedChangeListener3;

public final class RoutingSetAdapter extends RecyclerView.Adapter {

    public final RoutingData routingData;
    public final Context context;

    public RoutingSetAdapter(final Context context, final RoutingData routingData) {
        this.context = context;
        this.routingData = routingData;
    }

    @Override
    public final int getItemCount() {
        // Null data or a null list yield zero rows instead of a crash.
        return routingData != null && routingData.sets != null ? routingData.sets.size() : 0;
    }

    @Override
    public final CaptionCheckHolder onCreateViewHolder(final ViewGroup group, final int i) {
        return new CaptionCheckHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.lv_routing_set, group, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        int points;
        CaptionCheckHolder holder = (CaptionCheckHolder)viewHolder;
        holder.captionView.setText(((RoutingData.RoutingSet) routingData.sets.get(i)).name);
        RoutingData.RoutingSet set = (RoutingData.RoutingSet) routingData.sets.get(i);
        // Departure and destination each count as one point when present. Example: a departure, 3
        // waypoints and no destination give 1 + 3 + 0 = 4.
        points = (set.departure == null ? 0 : 1) + set.waypoints.size() + (set.destination == null ? 0 : 1);
        holder.descriptionView.setText(context.getString(R.string.routing_points_count, points));
        // Each bind sets a fresh listener, replacing the previous one, so a recycled holder
        // reports its new position.
        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener3(this, i));
    }
}
