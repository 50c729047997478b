/*
 * Builds an immutable map from sorted string keys to sorted value runs, all packed in one array,
 * mostly by merging two such maps. The two-argument constructor walks both key lists in order,
 * like a merge sort. It copies a run unchanged when a key is in one map only, and interleaves both
 * runs, dropping equal values, when the key is in both. It then closes the gap that shared keys
 * leave. Key entries and the entry-set view hold SortedRangeSet objects bound to this map, and
 * hashCode and toString cache their first result.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Read-only map with sorted string keys. The key entries are stored first in
 * {@code entries}, followed by the runs of their values; {@code offsets[0]} is
 * the number of keys and {@code offsets[i + 1]} is the end of the run of the
 * i-th key.
 */
final public class MergedSortedMap extends AbstractMap {
    public static final KeyComparator EMPTY_MARKER = new KeyComparator((byte) 22);

    /**
     * Index -1 lies outside the key indices 0 to offsets[0] - 1 that the per-key range sets use.
     */
    final public SortedRangeSet entrySetView = new SortedRangeSet(this, -1);

    public Integer memHashCode = null;
    public String memToString = null;

    public final Object[] entries;
    public final int[] offsets;

    public MergedSortedMap(final MergedSortedMap a, final MergedSortedMap b) {
        // keys come first, their values are written from index keyCount on
        final int keyCount = a.size() + b.size();
        // a.offsets[a.size()] is the end of a's last run and so counts all of its key and value
        // slots; the sum is an upper bound, too large only when keys are shared.
        final int capacity = a.offsets[a.size()] + b.offsets[b.size()];
        Object[] mergedEntries = new Object[capacity];
        final int[] newOffsets = new int[keyCount + 1];
        // Values are appended from keyCount on, so totalSize is both the next write position and,
        // at the end, the used length before compaction.
        int totalSize = keyCount;
        newOffsets[0] = keyCount;
        int ai = 0, bi = 0;
        Map.Entry aEntry = a.entryAt(ai), bEntry = b.entryAt(bi);
        int newIndex = 0;
        // entryAt gives null once a side's keys are used up, so that side drops out; the loop
        // stops when both sides are null.
        while (aEntry != null || bEntry != null) {
            int compare;
            if (aEntry == null) {
                compare = 1;
            } else if (bEntry == null) {
                compare = -1;
            } else {
                compare = ((String) aEntry.getKey()).compareTo((String) bEntry.getKey());
            }

            if (compare == 0) {
                ++ai;
                ++bi;
                // merge mode
                String key = (String) aEntry.getKey();
                mergedEntries[newIndex] = new SimpleImmutableEntry<>(key, new SortedRangeSet(this, newIndex));

                final SortedRangeSet sosA = (SortedRangeSet) aEntry.getValue();
                final SortedRangeSet sosB = (SortedRangeSet) bEntry.getValue();
                int itA = 0, itB = 0;
                // Runs are merged the same way as keys, using Comparators.keyComparator, so each
                // run must already be sorted by it for the merged run to stay sorted.
                while (itA < sosA.getEnd() - sosA.getStart() || itB < sosB.getEnd() - sosB.getStart()) {
                    if (itA == sosA.getEnd() - sosA.getStart()) {
                        compare = 1;
                    } else if (itB == sosB.getEnd() - sosB.getStart()) {
                        compare = -1;
                    } else {
                        Object sosA_C = sosA.holder.entries[sosA.getStart() + itA];
                        Object sosB_C = sosB.holder.entries[sosB.getStart() + itB];
                        compare = Comparators.keyComparator.compare(sosA_C, sosB_C);
                    }
                    Object value;
                    if (compare < 0) {
                        value = sosA.holder.entries[sosA.getStart() + itA];
                        ++itA;
                    } else {
                        value = sosB.holder.entries[sosB.getStart() + itB];
                        ++itB;
                        // equal values are stored only once
                        if (compare == 0) {
                            ++itA;
                        }
                    }
                    mergedEntries[totalSize++] = value;
                }
                newOffsets[newIndex + 1] = totalSize;
                aEntry = a.entryAt(ai);
                bEntry = b.entryAt(bi);
            } else {
                Map.Entry entry;
                // compare is never 0 here, so b is taken when its key is smaller or when a is
                // exhausted.
                if (compare >= 0) {
                    // nextEntry b
                    entry = bEntry;
                    bEntry = b.entryAt(++bi);
                } else {
                    // nextEntry a
                    entry = aEntry;
                    aEntry = a.entryAt(++ai);
                }
                // simple mode
                totalSize = appendEntry(entry, newIndex, totalSize, mergedEntries, newOffsets);
            }
            newIndex++;
        }

        // equal keys leave unused key slots; move the values down to close the gap
        final int keySlots = newOffsets[0];
        // For a with keys x,y and b with keys y,z, keyCount is 4 but only 3 keys are written, so
        // compactOffset is 1: every offset moves down by one, offsets[0] becomes 3, and the values
        // written from slot 4 move to slot 3.
        int compactOffset = keySlots - newIndex;
        if (compactOffset != 0) {
            for (int i = 0; i <= newIndex; i++) {
                newOffsets[i] -= compactOffset;
            }
            int usedSize = newOffsets[newIndex];
            Object[] resultEntries;
            if (shouldCompact(mergedEntries.length, usedSize)) {
                resultEntries = new Object[usedSize];
                // Only the newIndex key entries are copied here; the values follow in the next
                // copy.
                System.arraycopy(mergedEntries, 0, resultEntries, 0, newIndex);
            } else {
                resultEntries = mergedEntries;
            }
            // When the array is reused, source and target overlap with the target lower;
            // System.arraycopy copies as if through a temporary array, so no value is overwritten
            // before it is read.
            System.arraycopy(mergedEntries, keySlots, resultEntries, newIndex, usedSize - newIndex);

            mergedEntries = resultEntries;
        }
        // set final
        this.entries = mergedEntries;

        // After the shift, newOffsets[0] equals newIndex, so only newIndex + 1 offsets are live;
        // the trailing ones are cut only when shouldCompact agrees.
        final int realOffsetSize = newOffsets[0] + 1;
        this.offsets = shouldCompact(newOffsets.length, realOffsetSize) ? Arrays.copyOf(newOffsets, realOffsetSize) : newOffsets;
    }

    /**
     * True only above 16 slots and when usage is below 90% of capacity: capacity 20 with usage 17
     * gives 180 > 170 and compacts, while usage 18 gives 180 > 180, which is false.
     */
    public static boolean shouldCompact(int capacity, int usage) {
        return capacity > 16 && ((capacity * 9) > (usage * 10));
    }

    // copies the values of entry to position and stores its key entry at index
    public final int appendEntry(Map.Entry entry, int index, int position, Object[] target, int[] targetOffsets) {
        SortedRangeSet rangeSet = (SortedRangeSet) entry.getValue();
        final int length = rangeSet.getEnd() - rangeSet.getStart();
        System.arraycopy(rangeSet.holder.entries, rangeSet.getStart(), target, position, length);
        String key = (String) entry.getKey();
        target[index] = new SimpleImmutableEntry<>(key, new SortedRangeSet(this, index));
        int end = position + length;
        targetOffsets[index + 1] = end;
        return end;
    }

    /**
     * Indices at or past the key count give null instead of reading value slots, and the merge
     * relies on this to detect an exhausted side.
     */
    public final Map.Entry entryAt(final int index) {
        if (index < offsets[0]) {
            return (Map.Entry) entries[index];
        }
        return null;
    }

    @Override
    final public Set entrySet() {
        return entrySetView;
    }

    /**
     * Computed once through AbstractMap's entry walk and reused after that.
     */
    final public int hashCode() {
        if (memHashCode == null) {
            memHashCode = super.hashCode();
        }
        return memHashCode.intValue();
    }

    final public String toString() {
        if (memToString == null) {
            memToString = super.toString();
        }
        return memToString;
    }

    /**
     * Builds the empty map: the list is always empty, so neither check throws, offsets {0} means
     * zero keys, and shouldCompact(0, 0) is false, so the empty array is kept.
     */
    public MergedSortedMap() {
        List list = Collections.EMPTY_LIST;
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            throw IteratorErrors.unexpectedElement(iterator);
        }
        int size = list.size();
        Object[] es = new Object[size];
        Iterator iterator1 = list.iterator();
        if (iterator1.hasNext()) {
            throw IteratorErrors.unexpectedElement(iterator1);
        }
        int[] newOffsets = {0};
        entries = shouldCompact(size, 0) ? Arrays.copyOf(es, 0) : es;
        offsets = newOffsets;
    }
};
