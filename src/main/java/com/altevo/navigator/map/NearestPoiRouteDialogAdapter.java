/*
 * Binds a list of RealtimeNearestResult items to rows inflated from route_searching_item,
 * switching each row between two looks by hasDelay(). For a delayed result the row hides the
 * detail, address, arrow and action layout, shows the badge, labels the action with the
 * add-to-route string and tints the background with one color; otherwise it does the reverse, with
 * the navigate-to label and a second color. The context and results fields must be assigned before
 * the adapter is attached, since getItemCount reads results and binding reads context for the
 * tint. Icons come from the shared Map instance by each result's iconCode.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;
import com.altevo.navigator.search.RealtimeNearestResult;

import java.util.ArrayList;

import unnamed.ClickHandler;

public class NearestPoiRouteDialogAdapter extends RecyclerView.Adapter<NearestPoiRouteDialogAdapter.ViewHolder> {
    /**
     * Callbacks that receive the RealtimeNearestResult of the row acted on; the listener field
     * holds the implementation.
     */
    public interface OnListItemClickListener {
        public void onSecondaryClick(RealtimeNearestResult result);

        public void onPrimaryClick(RealtimeNearestResult result);
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated, so each rebind of a
     * recycled row only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /** Label (title) of the corresponding result. */
        public final TextView titleView;

        public final TextView detailView;

        public final TextView badgeView;

        /** Thumbnail of the corresponding result. */
        public final ImageView thumbnailView;

        /**
         * Shows the result's phoneNumber.
         */
        public final TextView distanceView;

        /**
         * Row container whose background is tinted per result during binding.
         */
        public final ConstraintLayout rootLayout;

        /**
         * Action text: the add-to-route string for delayed results, the navigate-to string
         * otherwise.
         */
        public final TextView actionText;

        /**
         * Shows the result's status text; hidden for delayed results.
         */
        public final TextView addressView;

        public final ConstraintLayout actionLayout;

        public final ImageView arrowIcon;


        public ViewHolder(View element) {
            super(element);
            this.titleView = element.findViewById(R.id.poi_name);
            this.detailView = element.findViewById(R.id.status);
            this.badgeView = element.findViewById(R.id.delay_info);
            this.thumbnailView = element.findViewById(R.id.poi_thumbnail);
            this.distanceView = element.findViewById(R.id.location);

            this.rootLayout = (ConstraintLayout) element.findViewById(R.id.theater_show_container);
            this.actionText = (TextView) element.findViewById(R.id.vicinity);
            this.addressView = element.findViewById(R.id.address);
            this.actionLayout = (ConstraintLayout) element.findViewById(R.id.detour_button);
            this.arrowIcon = element.findViewById(R.id.next_action);

        }
    }

    /**
     * Context used to resolve the background colors.
     */
    public Context context;

    /**
     * List of items to be displayed in the list.
     */
    public ArrayList<RealtimeNearestResult> results;

    /**
     * Listener for clicks on list items.
     */
    public OnListItemClickListener listener;

    /**
     * Create new views (invoked by the layout manager).
     */
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_searching_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // Every view whose visibility is set here is set on both branches of hasDelay(), so a
        // recycled row never keeps the look of its previous result; for example, a row reused from
        // a delayed result gets its address, arrow and action layout shown again.
        if (!this.results.isEmpty()) {
            RealtimeNearestResult result = results.get(position);
            TextView titleView = holder.titleView;
            TextView statusView = holder.addressView;
            TextView detailView = holder.detailView;
            titleView.setText(result.label);
            detailView.setText(result.query);
            detailView.setVisibility(result.hasDelay() ? View.GONE : View.VISIBLE);
            holder.actionLayout.setVisibility(result.hasDelay() ? View.GONE : View.VISIBLE);
            holder.arrowIcon.setVisibility(result.hasDelay() ? View.GONE : View.VISIBLE);
            statusView.setVisibility(result.hasDelay() ? View.GONE : View.VISIBLE);
            statusView.setText(result.status);
            holder.badgeView.setVisibility(!result.hasDelay() ? View.GONE : View.VISIBLE);
            holder.distanceView.setText(result.phoneNumber);
            // setText with a resource id resolves the string from the row's own context.
            holder.actionText.setText(result.hasDelay() ? R.string.add_to_route : R.string.menu_map_navigate_to);


            // A new ClickHandler is attached on each bind, carrying the code 2, this adapter and
            // the result now shown, so the handler holds the current result rather than the one
            // the row showed before.
            holder.itemView.setOnClickListener(new ClickHandler(2, this, result));


            // When no icon is found the thumbnail of the recycled row is cleared.
            BitmapDrawable image = Map.getInstance().poiInfos.findIcon(result.iconCode);
            // set image on ImageView
            if (image != null) {
                holder.thumbnailView.setImageDrawable(image);
            } else {
                holder.thumbnailView.setImageDrawable(null);
            }
        }

        // The tint comes from the same hasDelay() test as the visibilities, one color resource for
        // delayed results and another otherwise; context.getColor resolves it, so context must be
        // set before binding.
        int color = ((RealtimeNearestResult) results.get(position)).hasDelay() ? R.color.quantum_googred : R.color.quantum_googgreen900;
        // The background drawable is mutated before tinting, so the tint affects only this row.
        holder.rootLayout.getBackground().mutate().setTint(context.getColor(color));
    }

    @Override
    public final int getItemCount() {
        return results.size();
    }

}
