package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Row of the vehicle carousel: the vehicle's name and type icon. */
public final class VehicleViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ImageView iconView;

    public VehicleViewHolder(View view) {
        super(view);
    }
}
