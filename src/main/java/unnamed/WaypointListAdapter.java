/*
 * Feeds RecyclerView rows from items, a list of RealtimeNearestResult. Every row is inflated from
 * one layout and bound by position, and the item's hasDelay decides the row's mode. The button
 * label, button tint and row tap handler follow that mode, and a tap goes to a
 * MultiActionClickListener. items and context must be set before the adapter is used, since
 * getItemCount and onBindViewHolder dereference them without checks.
 */
package unnamed;

import android.view.ViewGroup;

import android.view.View;

import android.view.LayoutInflater;

import android.content.Context;
import com.altevo.navigator.search.RealtimeNearestResult;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.Map;

import java.util.ArrayList;

/**
 * Binds RealtimeNearestResult rows. Waypoint rows hide the distance, fork and turn views and show the waypoint
 * tag instead. Other rows do the opposite.
 */
public final class WaypointListAdapter extends RecyclerView.Adapter {
	public RoleDelegate listener;
	public ArrayList items;
	public Context context;
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false for attachToRoot leaves adding the view to RecyclerView; the parent only
		// supplies layout parameters.
		return new PoiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_nearest_poi_along_route, parent, false));
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PoiViewHolder poiViewHolder = (PoiViewHolder) holder;
		ArrayList list = items;
		if (list.isEmpty()) {
		} else {
			MultiActionClickListener clickListener;
			RealtimeNearestResult poiItem = (RealtimeNearestResult) list.get(position);
			poiViewHolder.nameText.setText(poiItem.label);
			TextView distanceView = poiViewHolder.distanceText;
			distanceView.setText(poiItem.query);
			distanceView.setVisibility((poiItem.hasDelay() ? View.GONE : View.VISIBLE));
			View forkImages = poiViewHolder.forkImages;
			int forkVisibility = poiItem.hasDelay() ? View.GONE : View.VISIBLE;
			forkImages.setVisibility(forkVisibility);
			ImageView distToPoiImage = poiViewHolder.distanceToPoiImage;
			distToPoiImage.setVisibility((poiItem.hasDelay() ? View.GONE : View.VISIBLE));
			TextView distToTurnView = poiViewHolder.distanceToTurnText;
			distToTurnView.setVisibility((poiItem.hasDelay() ? View.GONE : View.VISIBLE));
			distToTurnView.setText(poiItem.status);
			boolean isWaypoint = poiItem.hasDelay();
			TextView wpTag = poiViewHolder.wptTag;
			wpTag.setVisibility((isWaypoint ? View.VISIBLE : View.GONE));
			poiViewHolder.detailText.setText(poiItem.details);
			// Waypoint rows offer to delete the waypoint, and other rows offer to set the item as
			// one.
			int wpId = poiItem.hasDelay() ? R.string.rtginfo_delete_waypoint : R.string.set_as_waypoint;
			poiViewHolder.buttonText.setText(wpId);
			// A new listener is made per bind and receives this adapter and the row's item; kind 2
			// selects its behavior.
			clickListener = new MultiActionClickListener(this, poiItem, (byte) 2);
			poiViewHolder.itemView.setOnClickListener(clickListener);
			BitmapDrawable bmp = Map.getInstance().poiInfos.findIcon(poiItem.iconCode);
			// A missing bitmap clears the image view, so a recycled row drops the previous image.
			if (bmp != null) {
				ImageView poiImg = poiViewHolder.poiImage;
				poiImg.setImageDrawable(bmp);
			} else {
				poiViewHolder.poiImage.setImageDrawable(null);
			}
		}
		// The tint is applied on every bind: the error color for waypoint rows, green otherwise.
		// mutate keeps the tint from reaching other views that share the same background drawable
		// state.
		int colorId = ((RealtimeNearestResult) list.get(position)).hasDelay() ? R.color.design_default_color_error : R.color.quantum_googgreen900;
		poiViewHolder.buttonContainer.getBackground().mutate().setTint(context.getColor(colorId));
	}
}
