package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * One search/nearest result as the engine hands it to NearestResults.addItem: name, details,
 * icon, the two location keys, info text, sort order, source type, count, the car flag and the
 * road links. Traffic (OTIS) entries also carry key, label, situation and values.
 */
public class SearchResultItem {
    public String name = "";
    public String details = "";
    public String description = "";
    public String address = "";
    public String distance = "";
    public String icon = "";
    public String iconName = "";
    public String info = "";
    public String key;
    public String label;
    public String situation;
    public int primaryKey;
    public int secondaryKey;
    public int value;
    public int sortOrder;
    public int sourceType;
    public int count;
    public int[] values;
    public int[] coordinates;
    public boolean reachableByCar;
    public boolean checked;
    public boolean selected;
    public boolean marked;
    public List links;

    public SearchResultItem() {
    }

    public SearchResultItem(String name, String details, String icon, int primaryKey, int secondaryKey, String info,
                            int sortOrder, int sourceType, int count, boolean reachableByCar, List links) {
        this.name = name;
        this.details = details;
        this.description = details;
        this.address = details;
        this.icon = icon;
        this.iconName = icon;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.coordinates = new int[] {primaryKey, secondaryKey};
        this.info = info;
        this.distance = info;
        this.sortOrder = sortOrder;
        this.sourceType = sourceType;
        this.count = count;
        this.reachableByCar = reachableByCar;
        this.links = links;
    }

    /** Same name, details and location keys: the same place (Search.removeDuplicates). */
    @SuppressWarnings("EqualsHashCode")
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchResultItem)) return false;
        SearchResultItem other = (SearchResultItem) o;
        return String.valueOf(name).equals(String.valueOf(other.name))
                && String.valueOf(details).equals(String.valueOf(other.details))
                && primaryKey == other.primaryKey && secondaryKey == other.secondaryKey
                && Arrays.equals(coordinates, other.coordinates);
    }
}
