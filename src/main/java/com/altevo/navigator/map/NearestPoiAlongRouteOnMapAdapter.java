package com.altevo.navigator.map;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;
import com.altevo.navigator.search.RealtimeNearestResult;

import java.util.ArrayList;

import unnamed.DialogAnswerListener;
import unnamed.TaggedDispatcher;

public class NearestPoiAlongRouteOnMapAdapter extends RecyclerView.Adapter<NearestPoiAlongRouteOnMapAdapter.ViewHolder> {
    /** Provides a reference to the views for each data item. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView thumbnailView;
        public final TextView subtitleView;
        public final ImageView statusIcon;
        public final ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.analyze_name);
            subtitleView = (TextView) itemView.findViewById(R.id.analyze_location);
            progressBar = (ProgressBar) itemView.findViewById(R.id.analyze_gauge);
            thumbnailView = (ImageView) itemView.findViewById(R.id.analyze_route_thumbnail);
            statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
        }
    }

    /** Interface definition for a callback to be invoked when a list item is clicked. */
    public interface OnListClickListener {
    }

    /** List of items to be displayed in the list. */
    public ArrayList<RealtimeNearestResult> results;

    public TaggedDispatcher imageCache;

    /** The updater that fills this list; a click on a row opens its widget (DialogAnswerListener 10). */
    public PoiListUpdater owner;

    // Create new views (invoked by the layout manager).
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_analyze_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public final void onBindViewHolder (ViewHolder holder, int position) {
        // The list is read before the emptiness check, so an empty list would throw here; the
        // check below never sees an empty list while the layout manager asks only for positions
        // below getItemCount.
        RealtimeNearestResult result = results.get(position);

        if (!results.isEmpty()) {
            ProgressBar gauge = holder.progressBar;
            TextView statusText = holder.subtitleView;
            // Each holder is reused for other rows, so every visibility is set on each bind rather
            // than relying on the inflated defaults.
            gauge.setVisibility(View.GONE);  // hide initially
            holder.nameView.setText(result.label);
            statusText.setVisibility(View.VISIBLE);  // show later
            holder.statusIcon.setVisibility(result.hasDelay() ? View.VISIBLE : View.GONE);
            statusText.setText(result.status);

            // The listener is replaced on every bind, so a recycled row never keeps the handler of
            // its previous item.
            holder.itemView.setOnClickListener(new DialogAnswerListener(this, 10));

            // load resource
            BitmapDrawable image = Map.getInstance().poiInfos.findIcon(result.iconCode);
            // set image on ImageView
            if (image != null) {
                // When no icon is found the thumbnail is cleared, so a recycled row does not
                // keep the previous item's image.
                ImageView thumbnailView = holder.thumbnailView;
                thumbnailView.setImageDrawable(image);
            } else {
                holder.thumbnailView.setImageDrawable(null);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Throws if results was never assigned; the list must be set before the adapter is
        // attached.
        return results.size();
    }

}
