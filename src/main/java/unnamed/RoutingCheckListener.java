/*
 * Keeps a checkbox and a parsed routing set in step: each change writes the new checked state to
 * the selected flag of the set at this listener's row.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altevo.navigator.gps.io.RoutingParsedData;
import com.altevo.navigator.gps.io.RoutingPointsAdapter;

public final class RoutingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RoutingPointsAdapter adapter;
    /**
     * Fixed at construction, so the write targets whatever set sits at this index when the box
     * changes.
     */
    public final int position;

    public RoutingCheckListener(RoutingPointsAdapter routingPointsAdapter, int i) {
        this.adapter = routingPointsAdapter;
        this.position = i;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ((RoutingParsedData.Set) this.adapter.data.sets.get(this.position)).selected = z;
    }
}
