/*
 * RecyclerView adapter serving two kinds of rows, chosen by kind. Kind 0 shows vehicles from a
 * Vehicles object with a name and an icon, and any other kind shows nearest-search debug rows from
 * an ArrayList. data is untyped, and every method casts it according to kind, so it must hold the
 * matching type before the RecyclerView asks for the count. indexOfVehicle finds a vehicle's
 * position by name.
 */
package unnamed;

import android.view.LayoutInflater;
import com.altevo.navigator.search.RealtimeNearestResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;
import com.altevo.navigator.vehiclesmanager.Vehicles;

import java.util.ArrayList;
import java.util.Vector;

public final class VehicleListAdapter2 extends RecyclerView.Adapter {
    public Object data;
    public final byte kind;

    public VehicleListAdapter2(byte b) {
        this.kind = b;
    }

    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return ((Vehicles) this.data).getCount();
            default:
                return ((ArrayList) this.data).size();
        }
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.kind) {
            case 0:
                VehicleViewHolder holder = (VehicleViewHolder) viewHolder;
                holder.nameText.setText(((Vehicles) this.data).getItem(i).name);
                // The icon resource comes from the vehicle's kind field through
                // Vehicles.getIconResource.
                holder.iconView.setImageResource(Vehicles.getIconResource(((Vehicles) this.data).getItem(i).kind));
                return;
            default:
                PoiDebugViewHolder poiHolder = (PoiDebugViewHolder) viewHolder;
                // When the list is empty, the row is left unbound.
                if (((ArrayList) this.data).isEmpty()) {
                    return;
                }
                poiHolder.nameText.setText(((RealtimeNearestResult) ((ArrayList) this.data).get(i)).label);
                // Concatenation with an empty string turns each value into text for setText.
                poiHolder.distanceText.setText(((RealtimeNearestResult) ((ArrayList) this.data).get(i)).query + "");
                poiHolder.rankText.setText(((RealtimeNearestResult) ((ArrayList) this.data).get(i)).sortOrder + "");
                poiHolder.scoreText.setText(((RealtimeNearestResult) ((ArrayList) this.data).get(i)).sourceType + "");
                // A negative sourceType colours the row red, and zero or above resets it to white,
                // so a recycled row never keeps the previous row's colour.
                if (((RealtimeNearestResult) ((ArrayList) this.data).get(i)).sourceType < 0) {
                    poiHolder.rowView.setBackgroundResource(R.color.red_light);
                    return;
                } else {
                    poiHolder.rowView.setBackgroundResource(R.color.white_90);
                    return;
                }
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.kind) {
            case 0:
                // Inflated with attachToRoot false because RecyclerView attaches the view itself;
                // the holder's text and icon fields are filled here, not by its constructor.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_carousel_vehicle, viewGroup, false);
                VehicleViewHolder holder = new VehicleViewHolder(view);
                holder.nameText = (TextView) view.findViewById(R.id.list_item_text);
                holder.iconView = (ImageView) view.findViewById(R.id.list_item_icon);
                return holder;
            default:
                return new PoiDebugViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_search_nearest_poi_debug, viewGroup, false));
        }
    }

    public int indexOfVehicle(String str) {
        // Returns the position of the first vehicle whose name equals str, or -1 if there is none;
        // indexOf then finds the first element equal to that entry.
        for (ConfigEntry entry : (Vector<ConfigEntry>) ((Vehicles) this.data).items) {
            if (entry.name.equals(str)) {
                return ((Vehicles) this.data).items.indexOf(entry);
            }
        }
        return -1;
    }
}
