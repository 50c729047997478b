package unnamed;

import java.util.Vector;

/**
 * A group of checkable entries (FileEntry rows, checked when isFolder is set).
 */
public final class CheckedItemGroup {
    public final Vector children = new Vector();

    /** How many of the entries are checked. */
    public final int countChecked() {
        int checked = 0;
        for (Object child : children) {
            if (((FileEntry) child).isFolder) {
                checked++;
            }
        }
        return checked;
    }
}
