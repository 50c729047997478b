/*
 * Set view that tests membership through the map, where an element counts as present only if the
 * map returns non-null for it. Iteration, array copying and list access go to the key list, and
 * the size comes from the map.
 */
package unnamed;

import java.util.Iterator;

public final class KeySetView extends IndexedSetBase {

	public final transient IndexedMap map;

	public final transient KeyList list;

	public KeySetView(IndexedMap map, KeyList list) {

		this.map = map;
		this.list = list;
	}

	public final boolean contains(Object input) {

		return map.get(input) != null;
	}

	@Override
	public final int copyIntoArray(Object[] target) {

		return list.copyIntoArray(target);
	}

	public final Iterator iterator() {

		return list.listIterator(0);
	}

	public final IndexedListBase asList() {

		return list;
	}

	public final int size() {

		return map.size;
	}
}
