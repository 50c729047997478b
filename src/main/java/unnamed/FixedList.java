/*
 * Abstract random-access list base that passes false to FixedSizeList.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class FixedList extends FixedSizeList implements RandomAccess, ListMarker {
    protected FixedList() {
        super(false);
    }
}
