/*
 * Abstract FixedSizeList subtype tagged with RandomAccess and ListMarker; its constructor passes
 * false to the parent.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class FixedRandomAccessList extends FixedSizeList implements RandomAccess, ListMarker {

    protected FixedRandomAccessList() {
        super(false);
    }
}
