/*
 * Passes 1 and the parent to the base entry; children starts empty.
 */
package unnamed;

import java.util.ArrayList;

public final class CustomRouteEntry extends BaseEntry {

    public final ArrayList children = new ArrayList<>();

    public CustomRouteEntry(CustomRouteEntry parent) {
        super(1, parent);
    }
}
