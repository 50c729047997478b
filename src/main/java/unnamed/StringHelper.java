package unnamed;

import java.util.List;

/**
 * Small string and list helpers shared by the app: builders started from a text, concatenations and
 * access to a list from its end.
 */
public final class StringHelper {

    /** Returns the n-th element counted from the end of the list; 1 is the last one. */
    public static Object getFromEnd(int n, List list) {
        return list.get(list.size() - n);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }

    public static StringBuilder builderOf(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }

    public static StringBuilder append(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }

    public static String appendStringAndString(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Returns the prefix followed by the number, e.g. ("at index ", 3) gives "at index 3". */
    public static String withNumber(int number, String prefix) {
        return prefix + number;
    }

    public static String join(int number, String prefix) {
        return prefix + number;
    }

    public static String concatIntAndString(int number, String prefix) {
        return prefix + number;
    }
}
