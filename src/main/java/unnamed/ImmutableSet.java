package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * An immutable {@code Set}. Does not permit null elements.
 */
public abstract class ImmutableSet extends CollectionBase implements Set {
    // Lazily created list view, see asList().
    public transient ImmutableList cachedAsList;

    /**
     * Builds a set from the first n entries of contents and reorders that array in place. Unique
     * elements move to the front and the later slots are nulled. A null element is reported and
     * makes the method return null.
     */
    public static ImmutableSet construct(int n, Object... contents) {
        switch (n) {
            case 0:
                return RegularSet.EMPTY;
            case 1:
                Object onlyElement = contents[0];
                Objects.requireNonNull(onlyElement);

                return new SingletonSet(onlyElement);
            default:
                // continue below to handle the general case
        }

        // When it contains 2 or more elements ...
        int tableSize = chooseTableSize(n);
        Object[] table = new Object[tableSize];
        // tableSize is a power of two, so ANDing with mask keeps every probe index inside the
        // table.
        int mask = tableSize - 1;
        int hashCode = 0;
        int uniques = 0;
        for (int i = 0; i < n; i++) {
            Object element = contents[i];
            if (element == null) {
                ErrorReporter.report(StringHelper.concatIntAndString(i, "at index "));
                return null;
            }

            int elementHash = element.hashCode();
            // Open addressing with linear probing.
            for (int j = HashUtil.spread(elementHash); /* true */ ; j++) {
                // The table is kept under 0.7 full, so probing reaches an empty slot or an equal
                // element before it wraps around.
                int index = j & mask;

                Object existing = table[index];
                if (existing == null) {
                    // This is a new unique element; unique elements are moved to the front of contents.
                    contents[uniques] = element;
                    table[index] = element;
                    hashCode += elementHash;
                    uniques++;
                    break;

                } else if (existing.equals(element)) {
                    // not a new element, ignore
                    break;

                }
            }
        }
        // Slots past the unique elements are cleared so that dropped duplicates are no longer
        // referenced.
        Arrays.fill(contents, uniques, n, null);

        var uniqueElement = contents[0];
        Objects.requireNonNull(uniqueElement);

        if (uniques == 1) {
            // A single unique element becomes a singleton set.
            return new SingletonSet(uniqueElement);
        } else {
            int cutoff = tableSize / 2;
            // For example, 8 entries with 2 unique get a 16-slot table. chooseTableSize(2) is 4,
            // which is below the cutoff of 8, so the set is rebuilt.
            if (chooseTableSize(uniques) < cutoff) {
                // Many duplicates: rebuild with a smaller table.
                return construct(uniques, contents);
            }

            Object[] thousands = contents;

            // Shrink the elements array if much of it is unused.
            int n_thousands = thousands.length;
            // The array is copied when under 3/4 of it is used. For a length of 8 the limit is 4 +
            // 2 = 6, so 5 unique elements trigger a copy.
            if (uniques < (n_thousands >> 1) + (n_thousands >> 2)) {
                thousands = Arrays.copyOf(contents, uniques);
            }

            return new RegularSet(hashCode, mask, uniques, thousands, table);
        }
    }

    /**
     * Returns the smallest power of two that keeps setSize under 0.7 of it. For example, 3 gives
     * 8, because 4 * 0.7 = 2.8 < 3. Sizes of 2^30 or more are logged and return 0.
     */
    public static int chooseTableSize(int setSize) {
        setSize = Math.max(setSize, 2);

        // 751619276 is 0.7 * 2^30, the largest size that still fits a table below 2^30.
        if (setSize < 751619276) {

            // Round up to the next power of 2 that keeps the load factor below 0.7.
            int tableSize = Integer.highestOneBit(setSize - 1);
            do {
                tableSize += tableSize;
            } while (tableSize * 0.7 < setSize);
            return tableSize;

        } else if (setSize < 1073741824) {
            return 1073741824;
        } else {
            Logger2.log("collection too large");
            return 0;
        }
    }

    public static final int DEFAULT_FLAGS = 0;

    /**
     * The hash comparison applies only when both sets are RegularSets. A NullPointerException or
     * ClassCastException from containsAll counts as not equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;

        else if (obj instanceof ImmutableSet && this instanceof RegularSet && obj instanceof RegularSet
                && ((RegularSet) this).cachedHashCode != obj.hashCode()) {

            // Differing hash codes of two RegularSets rule out equality.
            return false;
        }

        if (obj == this) return true;

        else if (!(obj instanceof Set)) return false;

        Set over = (Set) obj;

        try {
            return size() == over.size() && containsAll(over);
        } catch (NullPointerException | ClassCastException ignored) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // This is the sum of the element hashes, the same value construct accumulates.
        int hashCode = 0;
        for (Iterator i = iterator(); i.hasNext(); ) {
            Object obj = i.next();
            hashCode += obj != null ? obj.hashCode() : 0;
        }
        return hashCode;
    }

    @Override
    public ImmutableList asList() {
        ImmutableList cached = cachedAsList;
        // There is no locking here, so concurrent callers may each create a list. The last
        // assignment stays cached.
        return cached != null ? cached : cachedAsList = createAsList();
    }

    public ImmutableList createAsList() {
        Object[] elements = toArray(CollectionBase.EMPTY_ARRAY);
        return ImmutableList.fromArray(elements.length, elements);
    }
}
