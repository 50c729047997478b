/*
 * Shows a CompactImmutableMap as a read-only list of its entries, building a new immutable entry
 * on each get from the map's interleaved key/value array.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableMapEntrySet extends ImmutableListBase
{
	public final CompactImmutableMap map;

	public ImmutableMapEntrySet(CompactImmutableMap map)
	{
		this.map = map;
	}

	@Override
	public final Object get(int i)
	{
		CompactImmutableMap map = this.map;
		LogUtils.checkElementIndex(i, map.size);
		// keys and values alternate in the backing array
		Object[] table = map.keysAndValues;
		// Entry i sits at slots 2i and 2i+1; e.g. i = 3 reads table[6] and table[7].
		int index = i * 2;
		Object key = table[index];
		Objects.requireNonNull(key);
		Object value = table[index + 1];
		Objects.requireNonNull(value);
		return new AbstractMap.SimpleImmutableEntry(key, value);
	}

	@Override
	public final boolean isPartialView()
	{
		return true;
	}

	@Override
	public final int size()
	{
		return map.size;
	}
}
