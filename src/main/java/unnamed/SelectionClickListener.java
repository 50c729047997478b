/*
 * Handles clicks for a CheckedItemGroup inside a SelectionController's browser dialog, with the
 * action code chosen at construction selecting the behavior: code 0 sets every child's isFolder
 * flag to one shared value, and any other code opens a ChoiceState dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import java.util.Iterator;

public final class SelectionClickListener implements View.OnClickListener
{
    public final byte action;
    public final SelectionController host;
    public final CheckedItemGroup selection;

    public SelectionClickListener(SelectionController controller, CheckedItemGroup group, byte actionId)
    {
        action = actionId;
        host = controller;
        selection = group;
    }

    @Override
    public final void onClick(View view)
    {

        switch (action) {

            default:
            {
                final SelectionController controller = host;

                // The dialog uses the browser dialog's context and gets a DialogDismissListener
                // bound to this listener with code 1 before it is shown.
                Dialog s = new ChoiceState(controller.browserDialog.getContext(), selection);
                s.setOnDismissListener(new DialogDismissListener(this, (byte)1));
                s.show();
                break;
            }
            case 0:
            {
                // check all children when none is checked, otherwise uncheck them all
                if (0 == selection.countChecked())
                {
                    Iterator iterator = selection.children.iterator();
                    while (iterator.hasNext()) {
                        ((FileEntry) iterator.next()).isFolder = true;
                    }
                } else {
                    Iterator iterator = selection.children.iterator();
                    while (iterator.hasNext()) {
                        ((FileEntry) iterator.next()).isFolder = false;
                    }
                }

                SelectionController controller;
                controller = host;

                // The controller hears about the group change first; then the adapter of the
                // browser dialog's list view redraws every row.
                controller.onGroupChanged(selection);
                ((SelectionController) controller.browserDialog.listView.getAdapter()).notifyDataSetChanged();

                break;
            }
        }

    }
}
