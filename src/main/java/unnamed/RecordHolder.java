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
     * This builds firstLabel + first + secondLabel + second, and extraLength only pads the capacity
     * hint, e.g. second=7, first=42, extraLength=3 gives 6; the builder grows when that is too small.
     */
    public static String concatParts(int second, int first, byte extraLength, String firstLabel, String secondLabel) {
        int length = String.valueOf(first).length() + extraLength + String.valueOf(second).length();
        StringBuilder sb = new StringBuilder(length);
        sb.append(firstLabel).append(first).append(secondLabel).append(second);
        return sb.toString();
    }

    public RecordHolder() {
    }
}
