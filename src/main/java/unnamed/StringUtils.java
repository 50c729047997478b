package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers shared by the app: string building steps and the int-coded enums. An int-coded
 * enum value is its ordinal + 1 (0 stands for null), so the ordinal of a value is value - 1 and
 * the values of an n-constant enum are 1..n.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Ordinal of an int-coded enum value; 0 (null) throws NullPointerException. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    public static int ordinalOf(int value) {
        return ordinal(value);
    }

    public static int toOrdinal(int value) {
        return ordinal(value);
    }

    public static int toIndex(int value) {
        return ordinal(value);
    }

    public static int getKind(int value) {
        return ordinal(value);
    }

    public static int normalizeType(int value) {
        return ordinal(value);
    }

    public static int styleType(int value) {
        return ordinal(value);
    }

    public static int viewCategory(int value) {
        return ordinal(value);
    }

    public static int engineStatus(int value) {
        return ordinal(value);
    }

    public static int stateOf(int value) {
        return ordinal(value);
    }

    public static int resolveMode(int value) {
        return ordinal(value);
    }

    public static int unitIndex(int value) {
        return ordinal(value);
    }

    public static int kindIndexOf(int value) {
        return ordinal(value);
    }

    public static int getUnitType(int value) {
        return ordinal(value);
    }

    public static int propertyIndex(int value) {
        return ordinal(value);
    }

    public static int toConfigValue(int value) {
        return ordinal(value);
    }

    public static int toConstraintType(int value) {
        return ordinal(value);
    }

    public static int getNightMode(int value) {
        return ordinal(value);
    }

    /** Testing levels compare by their ordinal. */
    public static int parseVersion(int level) {
        return ordinal(level);
    }

    /** True when the int-coded value is the constant coded as other. */
    public static boolean isOtherRoads(int value, int other) {
        return ordinal(value) == ordinal(other);
    }

    /** The values 1..count of an int-coded enum with count constants, in ordinal order. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] valuesOf(int count) {
        return values(count);
    }

    public static int[] ordinals(int count) {
        return values(count);
    }

    public static int[] typeTable(int count) {
        return values(count);
    }

    /** Name of a search mode (Search.SearchMode), for the log. */
    public static String typeName(int mode) {
        switch (mode) {
            case 1:
                return "NONE";
            case 2:
                return "ADDRESS";
            case 3:
                return "POI";
            case 4:
                return "IMPORTS";
            default:
                throw null;
        }
    }

    /** Label of a scheme category meaning, as Category.Meaning writes it in the scheme files. */
    public static String meaningName(int meaning) {
        switch (meaning) {
            case 1:
                return "Global";
            case 2:
                return "Text";
            case 3:
                return "Line";
            case 4:
                return "Area";
            default:
                throw null;
        }
    }

    public static String getStringRes(Context context, int resId) {
        return context.getString(resId);
    }

    public static void append(StringBuilder sb, String first, String firstValue, String second, String secondValue) {
        sb.append(first).append(firstValue).append(second).append(secondValue);
    }

    public static String append(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendAll(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String buildLine(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String concatParts(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendToString(StringBuilder sb, String label, Object value) {
        return sb.append(label).append(value).toString();
    }

    public static String appendWithSeparator(int value, String separator, StringBuilder sb) {
        return sb.append(separator).append(value).toString();
    }

    public static String appendSuffix(String value, String suffix) {
        return value + suffix;
    }

    public static String concat(String value, String suffix) {
        return value + suffix;
    }

    public static String join(String value, String suffix) {
        return value + suffix;
    }

    public static String quote(String value, String mark) {
        return value + mark;
    }

    public static String surround(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String enclose(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String formatKey(String prefix, int first, String separator, int second) {
        return prefix + first + separator + second;
    }

    public static HashMap mapOf(Class key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static Map readOnly(Map map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    /** The exception a handler rethrows: a RuntimeException as it is, anything else wrapped. */
    public static RuntimeException asThrowable(Object error) {
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException((Throwable) error);
    }

    public static UnsupportedOperationException unsupported(Object value) {
        return new UnsupportedOperationException(String.valueOf(value));
    }
}
