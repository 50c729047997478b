/*
 * Shows the groups in host.items as list rows. Each row has the group's name, its icon when it has
 * any, and a summary of how many of its entries are checked. Taps on the summary and on the
 * caption go to GroupClickListener with modes 0 and 1. Every accessor reads host.items anew, so
 * replacing the vector changes the rows, and a null vector means no rows. syncSelection copies
 * each entry's isFolder flag to the entries with the same id in the other groups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.Vector;

final public class NearestGroupAdapter extends BaseAdapter {
    final public static int DEFAULT_TYPE = 0;

    public final ChoiceState host;

    /**
     * Groups are told apart by id, so any group with the same id as the given one is skipped;
     * every matching entry in another group is updated, and the cost grows with the given group's
     * size times all other entries.
     */
    final public void syncSelection(final CheckedItemGroup group) {
        // copy the state of each entry to the entries with the same id in the other groups
        for (FileEntry fe : (Vector<FileEntry>) group.entries) {
            for (CheckedItemGroup sync : (Vector<CheckedItemGroup>) (Vector) host.items) {
                if (sync.id != group.id) {
                    for (FileEntry fe2 : (Vector<FileEntry>) sync.entries) {
                        if (fe2.id == fe.id) {
                            fe2.isFolder = fe.isFolder;
                        }
                    }
                }
            }
        }
    }

    /**
     * A null items vector counts as an empty list rather than an error.
     */
    final public int getCount() {
        Vector v = (Vector) host.items;
        if (v != null)
            return v.size();
        else
            return 0;
    }

    final public Object getItem(int position) {
        Vector v = (Vector) host.items;
        if (v != null) {
            return v.get(position);
        } else
            return null;
    }

    /**
     * Gives the group's own id, or -1 when there is no list.
     */
    final public long getItemId(int position) {
        Vector v = (Vector) host.items;
        if (v != null) {
            CheckedItemGroup g = (CheckedItemGroup) v.get(position);
            return g.id;
        } else {
            return -1;
        }
    }

    /**
     * A new row is inflated on every call and convertView is never reused, so no state from an
     * earlier row carries over.
     */
    final public View getView(int position, View convertView, ViewGroup parent) {
        CheckedItemGroup g = (CheckedItemGroup) getItem(position);

        final Context context = host.context;

        LayoutInflater i = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v =  i.inflate(R.layout.lv_nearest_group_item, parent, false);

        final TextView caption = (TextView) v.findViewById(R.id.caption);
        Vector entries = g.entries;
        caption.setText(g.name);

        // icon
        if (!g.icons.isEmpty()) {
            ImageView icon = (ImageView) v.findViewById(R.id.icon);
            icon.setImageDrawable(g.getIcon());
        }

        // all/none text view
        final TextView all = (TextView) v.findViewById(R.id.all);
        int g_radice_size = entries.size();  // amount of possible choices
        int g_in = g.countChecked();  // current selection
        String selected_buttons_status;
        // The zero test comes first, so an empty group shows the "none" text; with 5 entries and 2
        // checked the text is "2/5", and with all 5 checked it is the "all" text.
        if (0 == g_in)  // no item checked in this group
            selected_buttons_status = context.getResources().getString(R.string.string_poitypes_none);
        else if (g_in == g_radice_size)  // all items checked in this group
            selected_buttons_status = context.getResources().getString(R.string.string_poitypes_all);
        else
            selected_buttons_status = g_in + "/" + g_radice_size;  // show current status
        all.setText(selected_buttons_status);
        // New listeners bound to this adapter and group are made for every row; mode 0 is for the
        // summary and mode 1 for the caption.
        all.setOnClickListener(new GroupClickListener(this, g, (byte)0));
        caption.setOnClickListener(new GroupClickListener(this, g, (byte)1));
        return v;
    }

    public NearestGroupAdapter(final ChoiceState host) {
        this.host = host;
    }
}
