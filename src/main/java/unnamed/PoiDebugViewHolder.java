package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;

/** Row of the debug list of POIs along the route: name, distance, rank and score. */
public final class PoiDebugViewHolder extends RecyclerView.ViewHolder {
    public final View rowView;
    public final TextView nameText;
    public final TextView distanceText;
    public final TextView rankText;
    public final TextView scoreText;

    public PoiDebugViewHolder(View view) {
        super(view);
        this.rowView = view;
        this.nameText = view.findViewById(R.id.poi_debug_name);
        this.distanceText = view.findViewById(R.id.poi_debug_distance);
        this.rankText = view.findViewById(R.id.poi_debug_rank);
        this.scoreText = view.findViewById(R.id.poi_debug_score);
    }
}
