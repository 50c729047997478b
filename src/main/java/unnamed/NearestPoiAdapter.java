package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;
import com.altevo.navigator.search.RealtimeNearestResult;

import java.util.ArrayList;

/**
 * The nearest POIs along the route on the map (the two nearest ahead): name, distance and
 * details; a tap on a card goes to the click listener.
 */
public final class NearestPoiAdapter extends RecyclerView.Adapter<PoiViewHolder> {
    public final byte kind;
    public ArrayList items = new ArrayList();
    public View.OnClickListener clickListener;

    public NearestPoiAdapter(byte kind) {
        this.kind = kind;
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_nearest_poi_along_route, parent, false));
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position) {
        RealtimeNearestResult poi = (RealtimeNearestResult) items.get(position);
        holder.nameText.setText(poi.label);
        holder.distanceText.setText(poi.query);
        holder.detailText.setText(poi.details);
        holder.buttonContainer.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
