package unnamed;

/**
 * One saved search from the native history: the native line id, the name and the optional street
 * and region, and its position in the native history array.
 */
public class HistoryItem {
    public final String line;
    public final String name;
    public final String street;
    public final String region;
    public final int index;

    public HistoryItem(String line, String name, String street, String region, int index) {
        this.line = line;
        this.name = name;
        this.street = street;
        this.region = region;
        this.index = index;
    }
}
