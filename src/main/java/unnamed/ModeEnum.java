package unnamed;

import com.altevo.navigator.ui.DnDRemoveListener;

/**
 * A fixed mode handed to a component, picked by kind. Kind 29 is the routing points list's remove
 * listener: points are deleted through the screen's menu (delete all, delete waypoints), so a
 * drag-out removes nothing.
 */
public final class ModeEnum implements DnDRemoveListener {
    public final byte kind;

    public ModeEnum(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onRemove(int whichOne) {
    }
}
