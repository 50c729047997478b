package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.DisabledSubPoisDlg;
import com.altevo.navigator.preferences.PoiSubType;

public final class CheckableListAdapter extends BaseAdapter {
    public final DisabledSubPoisDlg host;

    public CheckableListAdapter(DisabledSubPoisDlg holder) {
        this.host = holder;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // Every child must be a PoiSubType, and host.checkedStates must be a boolean array with at
        // least as many entries as there are children.
        return this.host.poiType.subTypes.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.host.poiType.subTypes.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return ((PoiSubType) this.host.poiType.subTypes.get(i)).category;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        PoiSubType fileEntry = (PoiSubType) getItem(i);
        LayoutInflater layoutInflater = (LayoutInflater) this.host.context.getSystemService("layout_inflater");
        // A new row is inflated on every call; the passed-in view is not reused.
        View inflate = layoutInflater.inflate(R.layout.lv_checked_item, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.caption);
        String str = fileEntry.key;
        if (!str.isEmpty()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(fileEntry.createScaledIcon(), null, null, null);
        }
        DisabledSubPoisDlg dialogHolder = this.host;
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.check);
        checkBox.setChecked(((boolean[]) dialogHolder.checkedStates)[i]);
        // The listener is bound to position i, so a check change maps back to the same entry.
        // Tapping the caption toggles the box as well.
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, i, (byte) 1));
        textView.setText(fileEntry.getName());
        textView.setOnClickListener(new CheckBoxToggleListener(checkBox, (byte) 0));
        return inflate;
    }
}
