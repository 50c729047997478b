/*
 * Runnable that performs one of two toolbar actions chosen by actionId.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarActionRunnable implements Runnable
{
    public final byte actionId;
    public final Toolbar toolbar;

    public ToolbarActionRunnable(final Toolbar toolbar, final byte actionId)
    {
        this.actionId = actionId;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        switch (actionId) {
        case 0: {
            // collapse the currently expanded action view, if any
            final ToolbarMenuPresenter expandedMenuItem = toolbar.c0;
            ToolbarMenuItem actionView;
            // Either the presenter or its current item may be missing; in both cases nothing is
            // collapsed.
            if (expandedMenuItem == null) {
                actionView = null;
            }
            else {
                actionView = expandedMenuItem.currentItem;
            }
            if (actionView != null) {
                actionView.collapseActionView();
            }
            break;
        }
        default: {
            // Every actionId other than 0 takes this branch.
            toolbar.n();
            break;
        }
        }
    }
}
