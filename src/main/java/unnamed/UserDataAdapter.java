package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * Rows of the support wizard's user data page: one checkable row per UserDataItem; a tap
 * toggles whether the file is chosen.
 */
public final class UserDataAdapter extends ArrayAdapter {
    public ArrayList items;

    public UserDataAdapter(Context context, int resource, ArrayList items) {
        super(context, android.R.layout.simple_list_item_multiple_choice, items);
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        UserDataItem item = (UserDataItem) items.get(position);
        row.setText(item.description + " (" + item.fileName + ")");
        row.setChecked(item.selected);
        row.setOnClickListener(v -> {
            item.selected = !item.selected;
            row.setChecked(item.selected);
        });
        return row;
    }
}
