/*
 * Iterator wrapper that can hold one element already pulled from the delegate. While hasPeeked is
 * set, hasNext reports true and next returns peeked without advancing.
 */
package unnamed;

import java.util.Iterator;

public final class PeekingIterator implements Iterator {

	public final Iterator delegate;

	public boolean hasPeeked;

	public Object peeked;

	public PeekingIterator(Iterator iterator) {
		// Null delegate is rejected up front with NullPointerException.
		iterator.getClass();
		this.delegate = iterator;
	}

	@Override
	public final boolean hasNext() {
		return hasPeeked || delegate.hasNext();
	}

	@Override
	public final Object next() {
		if (!hasPeeked) {
            return delegate.next();
		}
		Object result = peeked;
		hasPeeked = false;
		// Cleared so the wrapper holds no reference to an element it has already returned.
		peeked = null;
		return result;

	}

	@Override
	public final void remove() {
		// Refused while an element is held, because delegate.remove() would remove that held
		// element rather than the one last returned by next.
		com.google.common.base.Preconditions.checkState(!hasPeeked,
				"Can't remove after you've peeked at next");

		delegate.remove();
	}
}
