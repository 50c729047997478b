/*
 * Holds the views of one row in the place browser list and turns taps into listener calls or
 * selection changes. When the adapter is not in multi-select mode, a plain tap goes to the
 * listener. In multi-select mode it toggles the row's entry in the adapter's shared selected list,
 * reports the new count and asks the adapter to redraw that row. A long tap always goes to the
 * listener and is consumed.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.ArrayList;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final PlaceBrowserAdapter adapter;
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView pathView;
    public final ImageButton moveButton;
    public final ItemListener listener;

    public ItemViewHolder(PlaceBrowserAdapter placeBrowserAdapter, View view, ItemListener itemListener) {
        super(view);
        this.adapter = placeBrowserAdapter;
        this.titleView = view.findViewById(R.id.text);
        this.iconView = view.findViewById(R.id.image);
        this.pathView = view.findViewById(R.id.path);
        this.moveButton = view.findViewById(R.id.move);
        this.moveButton.setOnClickListener(new DelegatingClickListener(this, (byte) 15));
        this.listener = itemListener;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    public final void onClick(View view) {
        PlaceBrowserAdapter placeBrowserAdapter = this.adapter;
        ArrayList<BaseEntry> arrayList = placeBrowserAdapter.selectedItems;
        boolean z = placeBrowserAdapter.multiSelect;
        ItemListener itemListener = this.listener;
        if (!z) {
            itemListener.onItemClick(getBindingAdapterPosition());
            return;
        }
        // Inside a subfolder, row 0 ignores taps while selecting.
        if (getBindingAdapterPosition() == 0 && placeBrowserAdapter.isInSubfolder()) {
            return;
        }
        BaseEntry itemToAdd = placeBrowserAdapter.getItem(getBindingAdapterPosition());

        // An entry with an empty name is neither added nor removed, but the count is still
        // reported and the row redrawn.
        if (!itemToAdd.name.isEmpty()) {
            if (arrayList.contains(itemToAdd)) {
                arrayList.remove(itemToAdd);
            } else {
                arrayList.add(itemToAdd);
            }
        }

        itemListener.onSelectionCountChanged(arrayList.size());
        placeBrowserAdapter.notifyItemChanged(getBindingAdapterPosition());
    }

    public final boolean onLongClick(View view) {
        getBindingAdapterPosition();
        this.listener.onItemLongClick();
        return true;
    }
}
