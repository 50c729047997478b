/*
 * Decodes a map-shaped structure into a new LinkedHashMap and leaves the reading of each entry to
 * subclasses through readEntry. The map's insertion order follows the order in which the decoder
 * yields elements.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

public abstract class AbstractMapReader implements KSerializer {
    public abstract void readEntry(TabInfo decoder, int index, Object builder);

    @Override
    public Object deserialize(TabInfo decoder) {
        AbstractMap linkedHashMap = new LinkedHashMap();
        // The map was just created, so its size is 0 and this offset is always 0.
        int i = linkedHashMap.size() * 2;
        TabInfo structure = decoder.beginStructure(getDescriptor());
        // Read entries until the decoder reports that no elements are left.
        while (true) {
            int index = structure.decodeElementIndex(getDescriptor());
            if (index == -1) {
                break;
            }
            readEntry(structure, index + i, linkedHashMap);
        }
        structure.endStructure(getDescriptor());
        return linkedHashMap;
    }
}
