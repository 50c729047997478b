package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * Single-choice dialog over InfoItems (text with an icon); the current entry is checked. A tap
 * hands the position to the listener and closes the dialog.
 */
public final class ChoiceState {
    public final AlertDialog dialog;

    public ChoiceState(Context context, String title, List items, int checkedItem, DialogInterface.OnClickListener listener) {
        ArrayAdapter<InfoItem> adapter = new ArrayAdapter<InfoItem>(context, android.R.layout.select_dialog_singlechoice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // a type without an icon (-1, such as None) shows none
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(Math.max(0, getItem(position).icon), 0, 0, 0);
                view.setCompoundDrawablePadding((int) (8 * view.getResources().getDisplayMetrics().density));
                return view;
            }
        };
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(adapter, checkedItem, (d, which) -> {
                    listener.onClick(d, which);
                    d.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public final void show() {
        dialog.show();
    }

    public final void dismiss() {
        dialog.dismiss();
    }
}
