/*
 * Declares a collection whose per-element counts can be read, set or raised, with element and
 * entry views.
 */
package unnamed;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.Set;

public interface CountedCollection extends Collection {

	NavigableSet elementSet();

	Set entrySet();

	int countOf(Object element);

	int setCount(int count, Object element);

	boolean addCopies(int occurrences, Object element);
}
