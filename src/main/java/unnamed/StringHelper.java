package unnamed;

import java.util.List;

/**
 * Static string building steps shared by the app, and a list lookup from the end.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start, String separator) {
        return new StringBuilder(start).append(separator);
    }

    public static StringBuilder builderOf(String start, String separator) {
        return new StringBuilder(start).append(separator);
    }

    public static StringBuilder append(String start, String separator) {
        return new StringBuilder(start).append(separator);
    }

    public static String appendStringAndString(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String concat(String value, String suffix) {
        return value + suffix;
    }

    public static String concat(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }

    /** message followed by the number. */
    public static String join(int number, String message) {
        return message + number;
    }

    public static String concatIntAndString(int number, String message) {
        return message + number;
    }

    public static String withNumber(int number, String message) {
        return message + number;
    }

    /** The element offset places before the end: 1 is the last one. */
    public static Object getFromEnd(int offset, List list) {
        return list.get(list.size() - offset);
    }
}
