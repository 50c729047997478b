package unnamed;

import java.util.HashMap;

/**
 * name and url are fixed at construction, while title and extras can be changed later; extras
 * always starts empty.
 */
public final class NamedEntry {
    public HashMap extras;
    public final String name;
    public String title;
    public final String url;

    public NamedEntry(String str, String str2, String str3) {
        this.name = str;
        this.title = str2;
        this.url = str3;
        this.extras = new HashMap();
    }
}
