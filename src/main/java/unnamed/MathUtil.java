package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Small shared helpers: string builders, clamping, array growth and list copies. */
public final class MathUtil {
    private MathUtil() {
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder toBuilder(String text) {
        return new StringBuilder(text);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    /** A long narrowed to int, saturating at Integer.MIN_VALUE and Integer.MAX_VALUE. */
    public static int toIntClamped(long value) {
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) value;
    }

    /**
     * New capacity of a growing array: length * numerator / denominator + extra, at least
     * minimum. For example (10, 3, 2, 1, 10) gives 16.
     */
    public static int newCapacity(int length, int numerator, int denominator, int extra, int minimum) {
        return Math.max(length * numerator / denominator + extra, minimum);
    }

    public static List copyList(List list) {
        return new ArrayList(list);
    }

    public static List mutableCopy(List list) {
        return new ArrayList(list);
    }

    /** A 0-based stored enum number as its 1-based value, 0 if negative (unknown). */
    public static int decode(int stored) {
        return stored >= 0 ? stored + 1 : 0;
    }

    /** A 1-based enum value as its 0-based stored number. */
    public static int encode(int value) {
        return value - 1;
    }
}
