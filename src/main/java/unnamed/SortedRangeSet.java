package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SortedRangeSet extends AbstractSet
{
    // ******************************** Fields ******************************** //

    /**
     * {@link MergedSortedMap} whose entries this set views.
     */
    public final MergedSortedMap holder;

    /**
     * Index into {@link MergedSortedMap#offsets} for this view.
     * If set to {@code -1}, the range starts at the first entry.
     */
    public final int index;

    // ******************** Java SE public constructors *********************** //

    public SortedRangeSet(MergedSortedMap holder, int index)
    {
        this.holder = holder;
        this.index = index;
    }

    // ******************** Java SE public methods **************************** //

    @Override
    public final Iterator iterator()
    {
        return new RangeIterator(this, (byte) 1);
    }

    @Override
    public final int size()
    {
        // The range is [offsets[index], offsets[index + 1]). With offsets {2,5,9}, index 1 covers
        // entries 5..8, so size is 4. Index -1 covers 0..1, so size is 2.
        return getEnd() - getStart();
    }

    @Override
    public final boolean contains(Object object)
    {
        int start = getStart();
        int end = getEnd();
        Comparator<Object> cmp = (index == -1)
                ? (Comparator) MergedSortedMap.EMPTY_MARKER
                : (Comparator) Comparators.DEFAULT_COMPARATOR;
        // Binary search needs holder.entries sorted by this comparator within the range. The range
        // at index -1 uses a different comparator.
        int i = Arrays.binarySearch((Object[]) holder.entries, start, end,
                object, cmp);

        return i >= 0;
    }

    public final int getStart()
    {
        if (index == -1) return 0;
        return holder.offsets[index];
    }

    public final int getEnd()
    {
        return holder.offsets[index + 1];
    }
}
