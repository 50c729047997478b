package unnamed;

import java.util.ArrayList;

/**
 * One key of TaggedHolder's grouped map (kind 10): the values stored under it, and its place in
 * the ring of keys kept in order of use. A new entry is a ring of its own.
 */
public final class LinkedEntry {
    public final Object key;
    public ArrayList values;
    public LinkedEntry next = this;
    public LinkedEntry prev = this;

    public LinkedEntry(Object key) {
        this.key = key;
    }
}
