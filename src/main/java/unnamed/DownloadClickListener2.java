/*
 * Handles clicks on a car-screen list. The action byte, fixed by whichever constructor was used,
 * picks one of two jobs. Action 0 toggles one RouteState's download selection and shows a toast.
 * Action 1 refills the DownloadScreen's list into a builder supplied up front. Each refill is
 * followed by refresh() on the screen.
 */
package unnamed;

import androidx.car.app.CarToast;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.OnClickListener;

public final class DownloadClickListener2 implements OnClickListener {
    public final DownloadScreen context;
    public final Object item;
    public final DownloadNode listener;
    /**
     * The action byte also fixes the runtime type of item: a RouteState for 0 and an
     * ItemList.Builder for 1.
     */
    public final byte action;

    public DownloadClickListener2(DownloadScreen listener2, RouteState item, DownloadNode listener) {
        action = 0;
        context = listener2;
        this.item = item;
        this.listener = listener;
    }

    public DownloadClickListener2(DownloadScreen listener2, DownloadNode listener, ItemList.Builder listBuilder) {
        action = 1;
        context = listener2;
        this.listener = listener;
        this.item = listBuilder;
    }

    @Override
    public final void onClick() {
        switch (action) {
            case 0:
                RouteState task = (RouteState) this.item;
                // Tasks with regionType 4 cannot be toggled. Only a toast appears, and neither the
                // list refill nor refresh() runs.
                if (task.regionType == 4) {
                    CarToast.makeText(this.context.getCarContext(), "Part of required data, will be downloaded automatically", CarToast.LENGTH_SHORT).show();
                } else {
                    // Selection 2 switches to 1, and any other value switches to 2, so a task at 0
                    // or 1 becomes 2.
                    if (task.selection == 2) {
                        CarToast.makeText(this.context.getCarContext(), "Removed from download list", CarToast.LENGTH_SHORT).show();
                        task.select(1, true);
                    } else {
                        CarToast.makeText(this.context.getCarContext(), "Added to download list", CarToast.LENGTH_SHORT).show();
                        task.select(2, true);
                    }
                    // A new empty builder is filled on each toggle, unlike action 1, which reuses
                    // the builder it was given.
                    this.context.fillList(this.listener, new ItemList.Builder());
                    this.context.refresh();
                }
                return;
            default:
                // Action 1 hands fillList the same builder object stored at construction on every
                // click.
                this.context.fillList(this.listener, (ItemList.Builder) this.item);
                this.context.refresh();
        }
    }
}
