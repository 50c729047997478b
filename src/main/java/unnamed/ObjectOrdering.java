/*
 * One comparator class whose kind byte picks natural order (0), primary-then-secondary pair order
 * (1) or reversed natural order (2). The three shared constants cover each kind.
 */
package unnamed;

import java.io.Serializable;

public final class ObjectOrdering extends OrderingBase
	implements Serializable {

	public static final ObjectOrdering NATURAL = new ObjectOrdering((byte) 0);

	public static final ObjectOrdering COMPOSITE = new ObjectOrdering((byte) 1);

	public static final ObjectOrdering REVERSE_NATURAL = new ObjectOrdering((byte) 2);

	public final byte kind;

	public ObjectOrdering(byte kind) {

		super(0);
		this.kind = kind;
	}

	@Override
	public final OrderingBase reverse2() {

		// Kinds 0 and 2 reverse into each other's constant. The pair ordering falls back to the
		// base class.
		switch (kind) {
			case 0:
				return REVERSE_NATURAL;

			case 2:
				return NATURAL;

			default:
				return super.reverse2();
		}
	}

	public final int compare(Object left, Object right) {

		switch (kind) {
			case 0:
				Comparable leftComparable = (Comparable) left;
				Comparable rightComparable = (Comparable) right;
				// The getClass calls throw NullPointerException for a null argument before
				// compareTo runs.
				leftComparable.getClass();
				rightComparable.getClass();
				return leftComparable.compareTo(rightComparable);

			case 1:
				RankedPair leftPair = (RankedPair) left;
				RankedPair rightPair = (RankedPair) right;
				return ComparisonSteps.START.compare(leftPair.primary, 
					rightPair.primary)
					.compare(
						leftPair.secondary, 
						rightPair.secondary)
					.result();

			default:
				// Natural order reversed
				Comparable leftValue = (Comparable) left;
				Comparable rightValue = (Comparable) right;
				// Only the left argument is null-checked. Identical references give 0 without
				// calling compareTo, and otherwise the operands are swapped, so compare(1, 2)
				// returns a positive value.
				leftValue.getClass();
				return leftValue == rightValue ? 0 : rightValue.compareTo(leftValue);
		}
	}

	public final String toString() {

		switch (kind) {
			case 0:
				return "Ordering.natural()";
			case 2:
				return "Ordering.natural().reverse()";
			default:
				return super.toString();
		}
	}
}
