package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.DisabledPOIsDialogFragment;

import java.util.Vector;

/**
 * Rows of the disabled POIs dialog: one per POI group with its icon, name and how many of its
 * kinds are shown ("All", "None" or "3/7"). Tapping the count shows all or none of the group;
 * tapping the name lets the user choose the group's kinds one by one. The choice is kept in the
 * entries' isFolder flag, which saveDisabledPois reads.
 */
public final class SelectionController extends BaseAdapter {
    public final DisabledPOIsDialogFragment fragment;

    public SelectionController(DisabledPOIsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.poiGroups != null ? fragment.poiGroups.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return fragment.poiGroups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return ((ItemListHolder) getItem(position)).category;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemListHolder group = (ItemListHolder) getItem(position);
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_nearest_group_item, parent, false);
        TextView caption = row.findViewById(R.id.caption);
        caption.setText(group.getName().split("\\\\")[0]);
        if (group.icon != null) {
            ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(group.createScaledIcon());
        }
        TextView all = row.findViewById(R.id.all);
        int checked = group.countChecked();
        int size = group.children.size();
        if (checked == 0) {
            all.setText(R.string.string_poitypes_none);
        } else if (checked == size) {
            all.setText(R.string.string_poitypes_all);
        } else {
            all.setText(checked + "/" + size);
        }
        all.setOnClickListener(v -> {
            // None checked turns all on, otherwise all go off.
            boolean on = group.countChecked() == 0;
            for (Object child : group.children) {
                ((ItemEntry) child).isFolder = on;
            }
            notifyDataSetChanged();
        });
        caption.setOnClickListener(v -> chooseKinds(group));
        return row;
    }

    /** Lets the user check the kinds of one group. */
    public final void chooseKinds(ItemListHolder group) {
        Vector children = group.children;
        CharSequence[] names = new CharSequence[children.size()];
        boolean[] checked = new boolean[children.size()];
        for (int i = 0; i < children.size(); i++) {
            ItemEntry entry = (ItemEntry) children.get(i);
            String[] parts = entry.getName().split("\\\\");
            names[i] = parts.length > 1 ? parts[1] : parts[0];
            checked[i] = entry.isFolder;
        }
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(group.getName().split("\\\\")[0])
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> ((ItemEntry) children.get(which)).isFolder = isChecked)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> notifyDataSetChanged())
                .show();
    }
}
