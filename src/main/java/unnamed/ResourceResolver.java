/*
 * Turns a string, given a Context, into an int; resolveId also takes a relative flag.
 */
package unnamed;

import android.content.Context;

public interface ResourceResolver {
    int resolveType(Context context, String identifier);

    int resolveId(Context context, String path, boolean relative);
}
