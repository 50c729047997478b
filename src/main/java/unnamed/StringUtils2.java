/*
 * String helpers. replaceAll substitutes occurrences of one string found through StringSearch.
 * startsWith throws NullPointerException on a null argument before delegating to
 * String.startsWith.
 */
package unnamed;

public abstract class StringUtils2 extends StringUtilsBase {
    public static String replaceAll(String str, String oldValue, String newValue) {
        int index = StringSearch.indexOf(str, oldValue, 0, false);
        if (index < 0) {
            return str;
        }
        int length = oldValue.length();
        // An empty oldValue still moves the next search one character forward, so the same spot is
        // not matched again.
        int searchStep = 1;
        if (length >= 1) {
            searchStep = length;
        }
        int remaining = str.length() - length;
        // The capacity is sized for one replacement, and a negative sum means int overflow,
        // reported as OutOfMemoryError.
        int capacity = newValue.length() + remaining;
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder sb = new StringBuilder(capacity);
        int i2 = 0;
        while (true) {
            // Example: for "banana", replacing "a" with "xy" with matches at 1, 3 and 5 appends
            // "bxy", "nxy", "nxy" and then the empty tail, giving "bxynxynxy".
            sb = sb.append(str, i2, index).append(newValue);
            i2 = index + length;
            if (index < str.length()) {
                index = StringSearch.indexOf(str, oldValue, index + searchStep, false);
                if (index > 0) {
                    continue;
                }
            }
            return sb.append(str, i2, str.length()).toString();
        }
    }

    public static boolean startsWith(String str, String string) {
        str.getClass();
        string.getClass();
        boolean startsWith = str.startsWith(string);
        return startsWith;
    }
}
