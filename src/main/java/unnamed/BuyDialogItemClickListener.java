package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altevo.navigator.mapmanager.BuyDialogFragment;

public final class BuyDialogItemClickListener
implements AdapterView.OnItemClickListener {
    public final BuyDialogFragment fragment;
    public final TextView label;
    public final String[] items;

    public BuyDialogItemClickListener(BuyDialogFragment fragment, TextView label, String[] items) {
        this.fragment = fragment;
        this.label = label;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        BuyDialogFragment buyDialogFragment = this.fragment;
        // The row id, not the position, drives both steps: any id other than 0, 1 or 2 is still
        // stored but leaves the label unchanged, and id 2 needs items to hold at least three
        // entries.
        this.fragment.selectedIndex = (int)id;
        switch ((int)id) {
            case 0: {
                this.label.setText(String.format(buyDialogFragment.getString(2132017313), this.items[0]));
                return;
            }
            case 1: {
                this.label.setText(String.format(buyDialogFragment.getString(2132017312), this.items[1]));
                return;
            }
            case 2: {
                this.label.setText(String.format(buyDialogFragment.getString(2132017311), this.items[2]));
            }
        }
    }
}
