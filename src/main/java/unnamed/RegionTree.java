package unnamed;

import java.util.ArrayList;

/**
 * The region list read from the server's DCF file: the map, sound and data packages (RouteState entries) and the files of
 * older map versions that are to be deleted.
 */
public final class RegionTree {
    public final ArrayList regions = new ArrayList();
    public final ArrayList<String> obsoleteFiles = new ArrayList<>();
}
