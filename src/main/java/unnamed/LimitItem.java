package unnamed;

/**
 * One row of the routing-limits list (VehicleLimitsAdapter): type 2 disclaimer, 3 section header,
 * 4/5/6 the expansion/distance/speed limit of limit set 1 (standard) or 2 (no highway), 7 the
 * reset-all button.
 */
public final class LimitItem {
    public int type;
    public String text;
    public int limitSet;
    public int value;

    public static LimitItem create(String text, int limitSet, int type, int value) {
        LimitItem item = new LimitItem();
        item.text = text;
        item.limitSet = limitSet;
        item.type = type;
        item.value = value;
        return item;
    }
}
