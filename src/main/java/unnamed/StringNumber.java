/*
 * Number backed by its decimal text, which is parsed again on each conversion. Equality and hash
 * use the text, so "1.0" and "1" are different numbers.
 */
package unnamed;

import java.math.BigDecimal;

public final class StringNumber extends Number {
    public final String value;

    public StringNumber(String value) {
        this.value = value;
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
        String text = this.value;
        String other = ((StringNumber) obj).value;
        return text == other || text.equals(other);
    }

    public final float floatValue() {
        return Float.parseFloat(this.value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final int intValue() {
        String text = this.value;
        try {
            // Falls back in steps: an int parse, then a long parse narrowed to int, then
            // BigDecimal; for example, "4294967297" fails as int, parses as long and narrows to 1,
            // and "2.7" reaches BigDecimal and truncates to 2.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            try {
                return (int) Long.parseLong(text);
            } catch (NumberFormatException e2) {
                return new BigDecimal(text).intValue();
            }
        }
    }

    public final long longValue() {
        String text = this.value;
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            // Text that is not a plain long, such as "1e3", is read by BigDecimal, which keeps
            // only the low 64 bits of a larger integer part and throws NumberFormatException on
            // non-numeric text.
            return new BigDecimal(text).longValue();
        }
    }

    public final String toString() {
        return this.value;
    }
}
