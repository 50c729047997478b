/*
 * Describes one step of a JSON location path: the root, an array element or an object field,
 * selected by the type byte. Subclasses supply the field name. toString renders the step as "/",
 * "[index]" or {"name"}, escaping the name through TextTable's escape and hex tables.
 */
package unnamed;

public abstract class JsonPathElement {
    /**
     * 0 root, 1 array, 2 object; any other value reports "?" from getTypeName but renders as an
     * object in toString.
     */
    public byte type;

    public abstract String getName();

    /**
     * Read only for array steps; toString prints a negative value as 0.
     */
    public int index;

    public final boolean isRoot() {
        return type == 0;
    }

    public final boolean isArray() {
        return type == 1;
    }

    public final boolean isObject() {
        return type == 2;
    }

    public final String getTypeName() {
        int i = type;
        if (i != 0) {
            if (i != 1) {
                return i != 2 ? "?" : "Object";
            }
            return "Array";
        }
        return "root";
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                sb.append('{');
                String name = getName();
                if (name != null) {
                    sb.append('\"');
                    // Characters at or beyond the table length are never escaped; a nonzero entry
                    // marks a character that is.
                    int[] escapes = TextTable.escapeTable;
                    int length = escapes.length;
                    int nameLength = name.length();
                    for (int pos = 0; pos < nameLength; pos++) {
                        char charAt = name.charAt(pos);
                        boolean escaped = false;
                        if (charAt < length && escapes[charAt] != 0) {
                            escaped = true;
                        }
                        if (escaped) {
                            sb.append('\\');
                            int escape = escapes[charAt];
                            // Negative entries are written as a hex escape, others as a two-character escape
                            if (escape < 0) {
                                sb.append("u00");
                                char[] hexDigits = TextTable.hexDigits;
                                // Appends the high and low nibbles as two hex digits, e.g. char
                                // 0x1F uses hexDigits[1] then hexDigits[15].
                                sb.append(hexDigits[charAt >> 4]);
                                sb.append(hexDigits[charAt & 15]);
                            } else {
                                sb.append((char) escape);
                            }
                        } else {
                            sb.append(charAt);
                        }
                    }
                    sb.append('\"');
                } else {
                    // A null name renders as {?}.
                    sb.append('?');
                }
                sb.append('}');
            } else {
                sb.append('[');
                int idx = this.index;
                // Clamped so that, for example, index -1 prints as [0].
                if (idx < 0) {
                    idx = 0;
                }
                sb.append(idx);
                sb.append(']');
            }
        } else {
            sb.append("/");
        }
        return sb.toString();
    }
}
