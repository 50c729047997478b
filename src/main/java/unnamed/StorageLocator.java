package unnamed;

import com.altevo.navigator.utils.Storage;

import java.util.ArrayList;

/**
 * The storages the app data may live on, as CachedFileEntry (kind 1 = internal, 2 = external;
 * file = the storage directory; label = its description), in the order Storage lists them.
 */
public final class StorageLocator
{
    private StorageLocator() {}

    public static ArrayList<CachedFileEntry> getEntries()
    {
        ArrayList<CachedFileEntry> entries = new ArrayList<>();
        for (Storage.Directory d : Storage.getStorageDirectories())
        {
            entries.add(new CachedFileEntry(d.type == Storage.Type.INTERNAL ? 1 : 2, d.directory, d.description));
        }
        return entries;
    }
}
