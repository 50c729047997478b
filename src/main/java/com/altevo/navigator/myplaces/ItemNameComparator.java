/*
 * Orders adapter items for sorting. Groups always come before non-groups. Items on the same side
 * are compared by their lowercased names, using the collator and locale taken from the adapter's
 * StringComparator, and the result is negated for descending order.
 */
package com.altevo.navigator.myplaces;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ItemNameComparator implements Comparator
{
    public final SearchableDraggableAdapter adapter;
    public final boolean ascending;

    public ItemNameComparator(SearchableDraggableAdapter adapter, boolean ascending)
    {
        this.adapter = adapter;
        this.ascending = ascending;
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
        SearchableDraggableItem item1, item2;
        item1 = (SearchableDraggableItem) o1;
        item2 = (SearchableDraggableItem) o2;

        // groups come before other items
        if(item1.type == SearchableDraggableItem.Type.Group && item2.type != SearchableDraggableItem.Type.Group)
            return -1;
        else if(item1.type != SearchableDraggableItem.Type.Group && item2.type == SearchableDraggableItem.Type.Group)
            return 1;

        // items of the same kind are compared by name
        Collator collator = adapter.comparator.collator;
        Locale locale = adapter.comparator.locale;
        // Names must be non-null. Lowercasing with the adapter's locale first makes "alpha" and
        // "Alpha" compare equal.
        int compare = collator.compare(item1.name.toLowerCase(locale), item2.name.toLowerCase(locale));
        // Only the name comparison is negated, so groups stay first in descending order too.
        return ascending ? compare : -compare;
    }
}
