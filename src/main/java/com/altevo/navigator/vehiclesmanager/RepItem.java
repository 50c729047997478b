/*
 * Holds one row of the route-engine parameters list: its kind, label, the value set it belongs to
 * and its numeric value. A new item is typed NONE, with empty text and no value set.
 */
package com.altevo.navigator.vehiclesmanager;

class RepItem {
    public enum ValuesSet { STANDARD, HIGHWAYS_OFF }

    public enum ItemType { NONE, DISCLAIMER, DIVIDER, LIMIT_EXPANSION, LIMIT_DISTANCE, LIMIT_SPEED, BUTTON }

    public ItemType type = ItemType.NONE;
    public String text = "";
    public ValuesSet valuesSet;
    public int value;

    public RepItem() {}

    /**
     * Fills all four fields in one call. Dividers, the disclaimer and the button pass a null value
     * set and 0.
     */
    public static RepItem create(String title, ValuesSet valuesSet, ItemType type, int value)
    {
        RepItem item = new RepItem();
        item.type = type;
        item.valuesSet = valuesSet;
        item.text = title;
        item.value = value;
        return item;
    }
}
