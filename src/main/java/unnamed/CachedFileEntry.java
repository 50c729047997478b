/*
 * Immutable record pairing a file with a text label and an integer kind.
 */
package unnamed;

import java.io.File;

public final class CachedFileEntry {
    public final File file;
    public final String label;
    public final int kind;

    public CachedFileEntry(int i, File file, String str) {
        this.kind = i;
        this.file = file;
        this.label = str;
    }
}
