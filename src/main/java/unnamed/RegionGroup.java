package unnamed;

import java.util.LinkedHashMap;

/**
 * One group of the download region list: first path segment of a region -> its NamedTaskList,
 * in insertion order (RegionsExpandableAdapter refills it in sorted order).
 */
public final class RegionGroup extends LinkedHashMap<String, NamedTaskList> {
    public RegionGroup(int initialCapacity) {
        super(initialCapacity);
    }
}
