package unnamed;

/**
 * One row of a native search result page, filled by SearchResults.addItem. A highlight range of
 * -1/0 means no highlight.
 */
public class SearchResult2 {
    public String key;
    public String title;
    public String subtitle;
    public String description;
    public int highlightStart;
    public int highlightEnd;
    public boolean enabled;
    public boolean checked;
    public int type;
    public String extra;
}
