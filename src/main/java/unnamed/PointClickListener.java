package unnamed;

import android.view.View;

/**
 * Clicks that bypass or visit a via point of the route points list: kind 0 on the checkbox, which
 * has already toggled itself; kind 1 on the area around it, which toggles the row's checkbox.
 */
public final class PointClickListener implements View.OnClickListener {
    public final RoutePointsAdapter adapter;
    public final byte kind;

    public PointClickListener(RoutePointsAdapter adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            adapter.onCheckToggled(view, true);
        } else {
            // The area has no tag of its own; the row around it carries the holder.
            adapter.onCheckToggled((View) view.getParent(), false);
        }
    }
}
