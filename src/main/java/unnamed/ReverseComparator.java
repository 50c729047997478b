/*
 * Comparator that inverts another by swapping the arguments it passes on. Reversing it again
 * returns the wrapped comparator rather than a new wrapper, and equality, hash and text all follow
 * the wrapped one.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseComparator extends BaseComparator implements Serializable {
    public final BaseComparator original;

    public ReverseComparator(BaseComparator original) {
        super(0);
        this.original = original;
    }

    @Override
    public final BaseComparator reverse() {
        return this.original;
    }

    public final int compare(Object obj, Object obj2) {
        // Swapping the arguments rather than negating the result avoids overflow when the wrapped
        // comparator returns Integer.MIN_VALUE.
        return this.original.compare(obj2, obj);
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReverseComparator)) {
            return false;
        }
        return this.original.equals(((ReverseComparator) obj).original);
    }

    public final int hashCode() {
        // Negated so a reversed comparator usually hashes differently from its wrapped one, while
        // reversals of equal comparators still hash alike.
        return -this.original.hashCode();
    }

    public final String toString() {
        return this.original + ".reverse()";
    }
}
