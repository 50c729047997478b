/*
 * ArrayList of RouteState items with a name attached. applyStateToAll calls select(2, true) on
 * each item.
 */
package unnamed;

import java.util.ArrayList;

public final class NamedTaskList extends ArrayList {
    public final String name;

    public NamedTaskList(String name) {
        this.name = name;
    }

    public final void applyStateToAll() {
        if (!isEmpty()) {
            int size = size();
            for (int i = 0; i < size; i++) {
                // Any element that is not a RouteState fails here with ClassCastException.
                RouteState task = (RouteState) get(i);
                task.select(2, true);
            }
        }
    }
}
