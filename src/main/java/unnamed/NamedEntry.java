/*
 * Holds a fixed name and url, a changeable title, and an extras map that starts empty for each
 * entry.
 */
package unnamed;

import java.util.HashMap;

public final class NamedEntry {
    public HashMap extras;
    public final String name;
    public String title;
    public final String url;

    public NamedEntry(String name, String title, String url) {
        this.name = name;
        this.title = title;
        this.url = url;
        this.extras = new HashMap();
    }
}
