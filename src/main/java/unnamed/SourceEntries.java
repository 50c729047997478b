/*
 * Pairs an EntrySource with an ArrayList of entries that starts empty and is never replaced.
 */
package unnamed;

import java.util.ArrayList;

public final class SourceEntries
{
    public final EntrySource source;
    public final ArrayList entries;

    public SourceEntries(EntrySource source) {
        entries = new ArrayList();
        this.source = source;
    }

}
