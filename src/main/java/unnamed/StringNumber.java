package unnamed;

import java.math.BigDecimal;

/**
 * Keeps the number as its text and parses it each time it is read.
 */
public final class StringNumber extends Number {
    public final String value;

    public StringNumber(String str) {
        this.value = str;
    }

    public final double doubleValue() {
        return Double.parseDouble(this.value);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StringNumber)) {
            return false;
        }
        // Compares the text, so "1" and "1.0" are not equal.
        String str = this.value;
        String other = ((StringNumber) obj).value;
        return str == other || str.equals(other);
    }

    public final float floatValue() {
        return Float.parseFloat(this.value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    /**
     * Falls back step by step. "4294967297" passes through long and truncates to 1, and "2.9" goes
     * through BigDecimal to give 2. Text that is not a number still throws.
     */
    public final int intValue() {
        String str = this.value;
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                return (int) Long.parseLong(str);
            } catch (NumberFormatException e2) {
                return new BigDecimal(str).intValue();
            }
        }
    }

    public final long longValue() {
        String str = this.value;
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return new BigDecimal(str).longValue();
        }
    }

    public final String toString() {
        return this.value;
    }
}
