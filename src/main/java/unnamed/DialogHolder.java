package unnamed;

import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialog that lets the user check the entries of one group one by one. The choice is kept in
 * checkedStates (one per entry, see CheckableListAdapter) until OK (ClickHandler kind 10) copies
 * it onto the entries' isFolder flags; cancel (kind 23) closes the dialog and keeps the entries.
 */
public final class DialogHolder {
    public final Context context;
    public final CheckedItemGroup itemGroup;
    public final boolean[] checkedStates;
    public final AlertDialog dialog;

    public DialogHolder(Context context, CheckedItemGroup group) {
        this.context = context;
        this.itemGroup = group;
        checkedStates = new boolean[group.children.size()];
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = ((FileEntry) group.children.get(i)).isFolder;
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new CheckableListAdapter(this));
        dialog = new AlertDialog.Builder(context)
                .setView(listView)
                .setPositiveButton(android.R.string.ok, new ClickHandler(this, (byte) 10))
                .setNegativeButton(android.R.string.cancel, new ClickHandler(this, (byte) 23))
                .create();
    }

    /** Copies the checked states onto the entries. */
    public final void applySelection() {
        for (int i = 0; i < checkedStates.length; i++) {
            ((FileEntry) itemGroup.children.get(i)).isFolder = checkedStates[i];
        }
    }

    public final void show() {
        dialog.show();
    }

    public final void dismiss() {
        dialog.dismiss();
    }
}
