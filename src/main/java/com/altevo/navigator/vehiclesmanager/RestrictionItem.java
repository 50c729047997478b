package com.altevo.navigator.vehiclesmanager;

/**
 * One row of the road restrictions list: its title and row kind (1-based, as
 * StringUtils.normalizeType reads it: RrItem.ItemType ordinal + 1, 2 = road class row), and for
 * road class rows the class.
 */
final class RestrictionItem {
    public String title;
    public int type;
    public int roadClass;

    /** A road class row: the profile's preference for the class is shown and edited in it. */
    public static RestrictionItem create(int roadClass, String title) {
        RestrictionItem item = new RestrictionItem();
        item.type = 2;
        item.roadClass = roadClass;
        item.title = title;
        return item;
    }
}
