/*
 * Supplies a list view with the children of the host's item group. Each row shows an entry's base
 * name, with its icon when iconPath is non-empty, next to a checkbox. The checkbox state is read
 * from the host's checkedStates array at the same position, so that array must be at least as long
 * as the child list. Check changes go to a listener built with this adapter and the row index.
 * Clicks on the caption go to a listener built around the checkbox.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.altevo.navigator.R;

public final class CheckableListAdapter extends BaseAdapter {
    public final DialogHolder host;

    public CheckableListAdapter(DialogHolder holder) {
        this.host = holder;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return ((CheckedItemGroup) this.host.itemGroup).children.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return ((CheckedItemGroup) this.host.itemGroup).children.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The row id is the FileEntry's own id field, so every child must be a FileEntry or this
        // cast throws ClassCastException.
        return ((FileEntry) ((CheckedItemGroup) this.host.itemGroup).children.get(i)).id;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        FileEntry fileEntry = (FileEntry) getItem(i);
        LayoutInflater layoutInflater = (LayoutInflater) this.host.context.getSystemService("layout_inflater");
        // A new row is inflated on every call, and the recycled view passed in is never reused.
        View inflate = layoutInflater.inflate(R.layout.lv_checked_item, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.caption);
        String str = fileEntry.iconPath;
        // With an empty iconPath the caption keeps whatever drawables the layout gives it.
        if (!str.isEmpty()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(fileEntry.getIcon(), null, null, null);
        }
        DialogHolder dialogHolder = this.host;
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.check);
        // The checkbox is set before its listener is attached, so restoring the stored state does
        // not fire the listener.
        checkBox.setChecked(((boolean[]) dialogHolder.checkedStates)[i]);
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, i, (byte) 1));
        textView.setText(fileEntry.getBaseName());
        textView.setOnClickListener(new CheckBoxToggleListener(checkBox, (byte) 0));
        return inflate;
    }
}
