/*
 * Settings section with a key, a localized title and its option list; the text fields start empty
 * and the timestamp starts at -1.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public final class Section {

    public final String key;
    public final String title;
    public final ArrayList<Object> items;
    public String description;
    public String detail;
    public String extra;
    public String hint;
    public long timestamp;

    public Section(Context context, String key, int titleID, String[] options) {
        this.key = key;
        this.title = context.getString(titleID);
        // Arrays.asList is fixed-size, so the options are copied into an ArrayList that can grow
        // and shrink.
        this.items = new ArrayList<Object>(Arrays.asList(options));
        description = "";
        detail = "";
        extra = "";
        hint = "";
        timestamp = -1;
    }
}
