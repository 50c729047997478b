/*
 * Item click listener for a multi-choice alert list. It copies the list view's checked state for
 * the clicked row into the params' checkedItems array, then reports the row and its new state to
 * the checkbox listener along with the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController$RecycleListView;

public final class MultiChoiceClickListener implements AdapterView.OnItemClickListener {
    public final AlertParams controller;
    public final AlertController$RecycleListView listView;
    public final AlertController dialogHolder;

    public MultiChoiceClickListener(AlertParams controller, AlertController$RecycleListView listView, AlertController dialogHolder) {
        this.controller = controller;
        this.listView = listView;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The array is optional; when it is null only the listener is told, and when present
        // position must lie within it.
        if (controller.checkedItems != null) {
            controller.checkedItems[position] = listView.isItemChecked(position);
        }
        controller.onCheckboxClickListener.onClick(dialogHolder.dialog, position, listView.isItemChecked(position));
    }
}
