package unnamed;

public final class RecordHolder {
    public int flags;
    public int id;
    public long timestamp;
    public Object payload;

    public RecordHolder(InstanceHolder instanceHolder) {
        // A null instanceHolder throws here.
        instanceHolder.getClass();
    }

    /**
     * This builds str + i2 + str2 + i, and b only pads the capacity hint, e.g. i=7, i2=42, b=3
     * gives 6; the builder grows when that is too small.
     */
    public static String concatParts(int i, int i2, byte b, String str, String str2) {
        int length = String.valueOf(i2).length() + b + String.valueOf(i).length();
        StringBuilder sb = new StringBuilder(length);
        sb.append(str).append(i2).append(str2).append(i);
        return sb.toString();
    }

    public RecordHolder() {
    }
}
