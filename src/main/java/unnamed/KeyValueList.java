/*
 * Holds KeyValueEntry objects in an ArrayList and answers queries by linear scan in insertion
 * order. It can filter by kind into a new list, collect all keys or all values, and look up the
 * value of the first entry with a matching key.
 */
package unnamed;

import java.util.ArrayList;

public class KeyValueList
{
    public final ArrayList entries;

    public KeyValueList()
    {
        entries = new ArrayList();
    }

    /**
     * The new list holds the same entry objects, not copies; when nothing matches it is empty, not
     * null.
     */
    public final KeyValueList filterByKind(int nKind)
    {
        KeyValueList list = new KeyValueList();

        for(Object obj : entries)
        {
            KeyValueEntry entry = (KeyValueEntry)obj;
            if(entry.kind == nKind)
                list.entries.add(entry);
        }

        return list;
    }

    /**
     * Keys and values come out in entry order, so index i of keys() pairs with index i of
     * values().
     */
    public final ArrayList keys() {
        ArrayList list = new ArrayList();
        for(Object f: entries)
        {
            KeyValueEntry x = (KeyValueEntry)f;
            list.add(x.key);
        }
        return list;
    }

    public final ArrayList values() {
        ArrayList list = new ArrayList();

        for(Object f: entries)
        {
            KeyValueEntry x = (KeyValueEntry)f;
            list.add(x.value);
        }
        return list;
    }

    /**
     * When keys repeat, the first matching entry wins; when no key matches, null is returned.
     */
    public final String findValue(String szKey) {
        for(Object f: entries)
        {
            KeyValueEntry x = (KeyValueEntry)f;
            if (x.key.equals(szKey)) return x.value;
        }
        return null;
    }
}
