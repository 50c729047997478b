/*
 * Walks a delegate ListIterator backwards and presents that walk as forward iteration. next moves
 * the delegate to its previous element, previous moves it to its next element, and indexes are
 * translated through the ReversedList. canRemove records whether remove or set is allowed: next
 * and previous set it, while remove and add clear it.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexMappingIterator<E> implements ListIterator<E>
{
	public final ListIterator<E> delegate;
	public final ReversedList indexMapper;
	public boolean canRemove;

	public IndexMappingIterator(ReversedList indexMapper,
						 ListIterator<E> delegate)
	{
		this.delegate = delegate;
		this.indexMapper = indexMapper;
	}

	@Override
	public void add(final E e)
	{
		delegate.add(e);
		// step back so that, seen in reverse order, the new element lies before the cursor
		delegate.previous();
		canRemove = false;
	}

	@Override
	public boolean hasNext()
	{
		return delegate.hasPrevious();
	}

	@Override
	public boolean hasPrevious()
	{
		return delegate.hasNext();
	}

	@Override
	public E next()
	{
		if (delegate.hasPrevious())
		{
			canRemove = true;
			return delegate.previous();
		}
		else
		{
			FactoryLog.throwNoSuchElement();
			return null;
		}
	}

	@Override
	public int nextIndex()
	{
		return indexMapper.reverseIndex(delegate.nextIndex());
	}

	@Override
	public E previous()
	{
		if (delegate.hasNext())
		{
			canRemove = true;
			return delegate.next();
		}
		else
		{
			FactoryLog.throwNoSuchElement();
			return null;
		}
	}

	@Override
	public int previousIndex()
	{
		// Derived from nextIndex rather than from the delegate, so both indexes use the same
		// reversed numbering.
		return nextIndex() - 1;
	}

	@Override
	public void remove()
	{
		Checks.checkState(canRemove, "no calls to next() since the last call to remove()");
		delegate.remove();
		canRemove = false;
	}

	@Override
	public void set(final E e)
	{
		Checks.verifyState(canRemove);
		delegate.set(e);
	}
}
