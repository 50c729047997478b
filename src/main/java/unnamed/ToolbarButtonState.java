/*
 * Mutable state for one map toolbar button: a fixed toolbar, title resource and label, plus a
 * count, popup item type, visibility and state that can change later. A new button starts visible,
 * with popup null and state 0.
 */
package unnamed;

import com.altevo.navigator.map.MapToolbar;

public final class ToolbarButtonState {
    public final MapToolbar toolbar;
    public final int titleRes;
    public int count;
    public final String label;
    public ItemType popup;
    public boolean visible;
    public int state;

    public ToolbarButtonState(MapToolbar toolbar, int titleRes, int count, String label) {
        this.toolbar = toolbar;
        this.titleRes = titleRes;
        this.count = count;
        this.label = label;
        this.visible = true;
    }

}
