/*
 * Describes one cached item of a ProfileStore. For each value slot it holds a length plus a final
 * file and a temporary file in the store's directory, named from the key and the slot index.
 * getLengths renders those lengths as a single string.
 */
package unnamed;

import java.io.File;

public final class CacheEntry
{

    public final String key;
    public final long lengths[];
    public ConfigEntryHolder holder;
    public boolean ready;
    public final File files[];
    public final File tmpFiles[];
    public final ProfileStore store;

    public CacheEntry(ProfileStore profilestore, String s)
    {
        store = profilestore;
        key = s;
        int j;
        int k;
        // There is one slot when the store's multiValue is true and none otherwise. All three
        // arrays share this length, so index l means the same slot in each.
        if (profilestore.multiValue)
            j = 1;
        else
            j = 0;
        lengths = new long[j];
        files = new File[j];
        tmpFiles = new File[j];
        StringBuilder stringbuilder = new StringBuilder(s);
        stringbuilder.append('.');
        k = stringbuilder.length();
        for (int l = 0; l < j; l++)
        {
            stringbuilder.append(l);
            files[l] = new File(profilestore.directory, stringbuilder.toString());
            stringbuilder.append(".tmp");
            tmpFiles[l] = new File(profilestore.directory, stringbuilder.toString());
            // Cutting back to k (the key plus the dot) lets the next index reuse the prefix; with
            // key "abc", slot 0 gives "abc.0" and "abc.0.tmp".
            stringbuilder.setLength(k);
        }

    }

    public final String getLengths()
    {
        StringBuilder stringbuilder = new StringBuilder();
        long al[] = lengths;
        int i = al.length;
        // Each value gets a leading space, so {42} yields " 42" and an entry with no slots yields
        // "".
        for (int j = 0; j < i; j++)
        {
            long l = al[j];
            stringbuilder.append(' ').append(l);
        }

        return stringbuilder.toString();
    }
}
