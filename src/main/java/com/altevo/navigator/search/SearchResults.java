/*
 * Collects search hits as SearchResult2 objects in a Vector, in the order they are added, together
 * with a flag that marks the search as finished.
 */
package com.altevo.navigator.search;

import java.util.Vector;

import unnamed.SearchResult2;

public class SearchResults
{
    public boolean finished;
    public final Vector items;
    
    public SearchResults() {
        this.items = new Vector();
    }
    
    /**
     * A highlight is stored only when start and end differ. For example, (2, 5) is kept, while (3,
     * 3) leaves the defaults of -1 and 0. All other fields are copied as given.
     */
    public void addItem(final String key, final String title, final String subtitle, final String description, final int highlightStart, final int highlightEnd, final boolean enabled, final int type, final String extra) {
        final SearchResult2 result = new SearchResult2();
        result.highlightStart = -1;
        result.highlightEnd = 0;
        result.enabled = true;
        result.checked = false;
        result.type = -1;
        result.title = title;
        result.subtitle = subtitle;
        result.description = description;
        if (highlightStart != highlightEnd) {
            result.highlightStart = highlightStart;
            result.highlightEnd = highlightEnd;
        }
        result.enabled = enabled;
        result.key = key;
        result.type = type;
        result.extra = extra;
        this.items.add(result);
    }
    
    public void setFinished(final boolean finished) {
        this.finished = finished;
    }
}
