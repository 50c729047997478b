/*
 * Maps long keys to objects using two parallel arrays, kept sorted by key and searched by binary
 * search. Removing an entry only overwrites its value with the ByteUtils.DELETED marker and raises
 * a flag. indexOfKey, keyAt, valueAt, size and a put on a full array then compact the arrays,
 * sliding live entries left in order, so the indexes used by keyAt and valueAt cover live entries
 * only. New capacity comes from rounding a byte count up to a size of the form 2^n minus 12 and
 * dividing by 8.
 */
package unnamed;

import java.util.Arrays;

public final class LongKeyedSparseMap
    implements Cloneable
{

    /**
     * Set by remove whenever a live value is marked DELETED; cleared by every compaction and by
     * clear.
     */
    public boolean needsGarbageCollection;
    /**
     * The first size slots are ascending. Deleted slots keep their keys, so the order, and with it
     * the binary search, stays valid.
     */
    public long keys[];
    public Object values[];
    /**
     * Counts used slots, including DELETED ones until the next compaction, so it can exceed what
     * size() returns.
     */
    public int size;

    public final void clear()
    {
        // Only value references are dropped. Key slots keep stale numbers, which are never read
        // because size is reset to 0.
        int i = size;
        Object aobj[] = values;
        for (int j = 0; j < i; j++)
            aobj[j] = null;

        size = 0;
        needsGarbageCollection = false;
    }

    public final Object get(long l)
    {
        // No compaction here: a DELETED slot is still found by its key and is mapped to null
        // below, the same as a missing key.
        int i = ValueAccessor.binarySearch(keys, size, l);
        Object obj;
        if (i >= 0)
            obj = values[i];
        else
            obj = null;
        if (obj == ByteUtils.DELETED)
            obj = null;
        return obj;
    }

    public final int indexOfKey(long l)
    {
        // Compacts before searching so the returned index matches what keyAt and valueAt use
        // afterwards.
        if (needsGarbageCollection)
        {
            int i = 0;
            int j = 0;
            int i1 = size;
            long al[] = keys;
            Object aobj[] = values;
            for (; i < i1; i++)
            {
                Object obj = aobj[i];
                if (obj != ByteUtils.DELETED)
                {
                    if (i != j)
                    {
                        al[j] = al[i];
                        aobj[j] = obj;
                        aobj[i] = null;
                    }
                    j++;
                }
            }

            needsGarbageCollection = false;
            size = j;
        }
        return ValueAccessor.binarySearch(keys, size, l);
    }

    public final Object clone()
        throws CloneNotSupportedException
    {
        Object obj = super.clone();
        LongKeyedSparseMap longkeyedsparsemap = (LongKeyedSparseMap)obj;
        // The arrays are copied so that puts and removes on either map leave the other alone,
        // while the stored value objects are shared.
        longkeyedsparsemap.keys = (long[])keys.clone();
        longkeyedsparsemap.values = (Object[])values.clone();
        return obj;
    }

    public final long keyAt(int i)
    {
        if (i < 0 || i >= size)
        {
            // An out-of-range index is logged and answered with 0 instead of throwing.
            Logger2.error(StringHelper.join(i, "Expected index to be within 0..size()-1, but was "));
            return 0L;
        }
        if (needsGarbageCollection)
        {
            int j = 0;
            int k = 0;
            int l = size;
            long al[] = keys;
            Object aobj[] = values;
            for (; j < l; j++)
            {
                Object obj = aobj[j];
                if (obj != ByteUtils.DELETED)
                {
                    if (j != k)
                    {
                        al[k] = al[j];
                        aobj[k] = obj;
                        aobj[j] = null;
                    }
                    k++;
                }
            }

            needsGarbageCollection = false;
            size = k;
        }
        return keys[i];
    }

    public final void put(long l, Object obj)
    {
        int i = ValueAccessor.binarySearch(keys, size, l);
        // An exact match overwrites in place, which also revives a key whose value was DELETED.
        if (i >= 0)
        {
            values[i] = obj;
            return;
        }
        int j = ~i;
        // Reusing a DELETED slot at the insertion point keeps the order: its old key is above l
        // and the key before it is below l.
        if (j < size && values[j] == ByteUtils.DELETED)
        {
            keys[j] = l;
            values[j] = obj;
            return;
        }
        // Compaction is tried only when the array is full. Afterwards the insertion point is
        // searched again because live entries have moved.
        if (needsGarbageCollection && size >= keys.length)
        {
            int k = 0;
            int l1 = 0;
            int i2 = size;
            long al[] = keys;
            Object aobj[] = values;
            for (; k < i2; k++)
            {
                Object obj1 = aobj[k];
                if (obj1 != ByteUtils.DELETED)
                {
                    if (k != l1)
                    {
                        al[l1] = al[k];
                        aobj[l1] = obj1;
                        aobj[k] = null;
                    }
                    l1++;
                }
            }

            needsGarbageCollection = false;
            size = l1;
            j = ~ValueAccessor.binarySearch(keys, l1, l);
        }
        // Example: the 14-slot start plus one more entry gives (14+1)*8=120 bytes. 116 is too
        // small and 2^8-12=244 fits, so both arrays grow to 244/8=30 slots.
        if (size >= keys.length)
        {
            // round the byte size up to the next (2^n - 12) allocation size
            int capacity = (size + 1) * 8;
            for (int bits = 4; bits < 32; bits++)
            {
                int candidate = (1 << bits) - 12;
                if (capacity <= candidate)
                {
                    capacity = candidate;
                    break;
                }
            }
            int i1 = capacity / 8;
            keys = Arrays.copyOf(keys, i1);
            values = Arrays.copyOf(values, i1);
        }
        // Entries from j to the end move up one slot to free j. For example, keys [10,30] with
        // put(20) give j=1, one entry moved, and result [10,20,30].
        int j1 = size - j;
        if (j1 != 0)
        {
            System.arraycopy(keys, j, keys, j + 1, j1);
            ObjectArrays.shift(j + 1, j, size, values, values);
        }
        keys[j] = l;
        values[j] = obj;
        size++;
    }

    public final void remove(long l)
    {
        int i = ValueAccessor.binarySearch(keys, size, l);
        if (i >= 0 && values[i] != ByteUtils.DELETED)
        {
            values[i] = ByteUtils.DELETED;
            // Size is left unchanged; the entry leaves counts and indexes only at the next
            // compaction.
            needsGarbageCollection = true;
        }
    }

    public final int size()
    {
        // Uses the same compaction as indexOfKey, so the returned count excludes DELETED slots.
        if (needsGarbageCollection)
        {
            int i = 0;
            int j = 0;
            int k = size;
            long al[] = keys;
            Object aobj[] = values;
            for (; i < k; i++)
            {
                Object obj = aobj[i];
                if (obj != ByteUtils.DELETED)
                {
                    if (i != j)
                    {
                        al[j] = al[i];
                        aobj[j] = obj;
                        aobj[i] = null;
                    }
                    j++;
                }
            }

            needsGarbageCollection = false;
            size = j;
        }
        return size;
    }

    public final Object valueAt(int i)
    {
        if (i < 0 || i >= size)
        {
            // An out-of-range index is logged with the same message as in keyAt and answered with
            // null.
            Logger2.error(StringHelper.join(i, "Expected index to be within 0..size()-1, but was "));
            return null;
        }
        if (needsGarbageCollection)
        {
            int j = 0;
            int k = 0;
            int l = size;
            long al[] = keys;
            Object aobj[] = values;
            for (; j < l; j++)
            {
                Object obj = aobj[j];
                if (obj != ByteUtils.DELETED)
                {
                    if (j != k)
                    {
                        al[k] = al[j];
                        aobj[k] = obj;
                        aobj[j] = null;
                    }
                    k++;
                }
            }

            needsGarbageCollection = false;
            size = k;
        }
        return values[i];
    }

    public final String toString()
    {
        // size() runs first, so the loop below sees a compacted array and keyAt and valueAt skip
        // their own compaction.
        if (size() <= 0)
            return "{}";
        StringBuilder stringbuilder = new StringBuilder(28 * size);
        stringbuilder.append('{');
        for (int i = 0; i < size; i++)
        {
            if (i > 0)
                stringbuilder.append(", ");
            stringbuilder.append(keyAt(i));
            stringbuilder.append('=');
            Object obj = valueAt(i);
            // A map stored inside itself is printed as a label, which stops endless recursion
            // through append.
            if (obj != this)
                stringbuilder.append(obj);
            else
                stringbuilder.append("(this Map)");
        }

        stringbuilder.append('}');
        return stringbuilder.toString();
    }

    public LongKeyedSparseMap()
    {
        // initial capacity: 80 bytes rounded up to the next (2^n - 12) size
        int i = 4;
        int l;
        do
        {
            l = 80;
            if (i >= 32)
                break;
            l = (1 << i) - 12;
            if (80 <= l)
            {
                break;
            }
            i++;
        } while (true);
        // 80 bytes is first matched at 2^7-12=116, giving 116/8=14 slots for both arrays.
        int j = l / 8;
        keys = new long[j];
        values = new Object[j];
    }
}
