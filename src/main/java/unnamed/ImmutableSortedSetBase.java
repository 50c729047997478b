/*
 * Implements the navigable-set views of an immutable sorted set by narrowing an index range: each
 * bounded view asks headIndex or tailIndex for a cut position and passes the range to getSubSet.
 * Every view method casts this to RegularSortedSet, so the class works only for that subtype. The
 * descending view is built lazily, cached and linked back, so reversing twice returns the original
 * instance. The poll methods throw because the set cannot change.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.NavigableSet;
import java.util.SortedSet;

public abstract class ImmutableSortedSetBase extends ImmutableSetBase implements NavigableSet, OrderedIterable
{
	public static final int ZERO_INDEX = 0;
	public final transient Comparator comparator;
	public transient ImmutableSortedSetBase descending;

	public ImmutableSortedSetBase(Comparator comparator)
	{
		this.comparator = comparator;
	}

	/**
	 * Reuses RegularSortedSet.EMPTY only when the comparator is the NaturalOrder.INSTANCE object
	 * itself; any other comparator gets a new empty set over ArrayBackedList.EMPTY, so
	 * comparator() still reports it.
	 */
	public static RegularSortedSet emptySetWithComparator(Comparator comparator)
	{
		if(NaturalOrder.INSTANCE != comparator)
		{
			Object empty = RegularSortedSet.EMPTY;
			UnmodifiableIteratorBase ordering = ImmutableListBase.EMPTY_ITERATOR;
			ArrayBackedList root = ArrayBackedList.EMPTY;
			return new RegularSortedSet(root, comparator);
		}
		return RegularSortedSet.EMPTY;
	}

	@Override
	public final Comparator comparator()
	{
		return comparator;
	}

	@Override
	public final NavigableSet descendingSet()
	{
		ImmutableSortedSetBase result = this.descending;
		if(result == null)
		{
			RegularSortedSet set = (RegularSortedSet) this;
			Comparator comparator = Collections.reverseOrder(set.comparator);
			if(set.isEmpty())
			{
				result = emptySetWithComparator(comparator);
			}
			else
			{
				result = new RegularSortedSet(set.elements.reverse(), comparator);
			}
			// Linking both ways makes descendingSet() on the result return this same instance
			// instead of building another copy.
			this.descending = result;
			result.descending = this;
		}
		return result;
	}

	@Override
	public final NavigableSet headSet(Object element, boolean inclusive)
	{
		// getClass() here only forces a NullPointerException for a null bound.
		element.getClass();
		RegularSortedSet set = (RegularSortedSet) this;
		// The view spans indices 0 up to the position headIndex returns for element.
		return set.getSubSet(0, set.headIndex(element, inclusive));
	}

	@Override
	public final Object pollFirst()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object pollLast()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final SortedSet subSet(Object fromElement, Object toElement)
	{
		// Lower bound included, upper excluded, as SortedSet.subSet(from, to) defines.
		return subSet(fromElement, true, toElement, false);
	}

	@Override
	public final SortedSet tailSet(Object element)
	{
		element.getClass();
		RegularSortedSet set = (RegularSortedSet) this;
		// Inclusive lower bound, as SortedSet.tailSet(Object) defines.
		return set.getSubSet(set.tailIndex(element, true), set.elements.size());
	}

	@Override
	public final RegularSortedSet subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive)
	{
		fromElement.getClass();
		toElement.getClass();
		// Rejects bounds given in the wrong order under this set's comparator; equal bounds pass.
		LogUtils.checkArgument(comparator.compare(fromElement, toElement) <= 0);
		RegularSortedSet set = (RegularSortedSet) this;
		// Cuts the lower bound first, then calls headIndex on that narrower set, so the upper cut
		// is measured from its new start at index 0.
		RegularSortedSet bounded = set.getSubSet(set.tailIndex(fromElement, fromInclusive), set.elements.size());
		return bounded.getSubSet(0, bounded.headIndex(toElement, toInclusive));
	}

	@Override
	public final SortedSet headSet(Object element)
	{
		element.getClass();
		RegularSortedSet set = (RegularSortedSet) this;
		// Exclusive upper bound, as SortedSet.headSet(Object) defines.
		return set.getSubSet(0, set.headIndex(element, false));
	}

	@Override
	public final NavigableSet tailSet(Object element, boolean inclusive)
	{
		element.getClass();
		RegularSortedSet set = (RegularSortedSet) this;
		return set.getSubSet(set.tailIndex(element, inclusive), set.elements.size());
	}
}
