package unnamed;

import java.util.ArrayList;

/**
 * One node of the favourites/routes tree: a folder (type 1, {@link CustomRouteEntry}), or a leaf
 * such as a key/value line (type 3, {@link ValueEntry}). It knows its folder, its name and the
 * file path it was loaded from.
 */
public abstract class BaseEntry {
    public final int type;
    public CustomRouteEntry parent;
    public String name;
    public String path;
    public String key;
    public String value;
    public final ArrayList entries = new ArrayList<>();

    public BaseEntry(int type, CustomRouteEntry parent) {
        this.type = type;
        this.parent = parent;
    }
}
