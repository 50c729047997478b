package unnamed;

/**
 * One row of the nearest-POI group/type lists, as the engine hands it to NearestGroups.addItem:
 * display name, group/type id (compared with "any" by the fragment) and icon path. The id is read
 * as group, code or category and the icon as icon or iconName by the different callers.
 */
public final class NearestGroupItem {
    public final String caption;
    public final String name;
    public final String group;
    public final String code;
    public final String category;
    public final String icon;
    public final String iconName;

    public NearestGroupItem(String name, String id, String iconPath) {
        this.name = name;
        this.caption = name;
        this.group = id;
        this.code = id;
        this.category = id;
        this.icon = iconPath;
        this.iconName = iconPath;
    }
}
