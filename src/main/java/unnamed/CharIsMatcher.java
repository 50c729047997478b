package unnamed;

/**
 * Matches exactly one char; toString shows that char as a four-digit hex escape.
 */
public final class CharIsMatcher extends ByteUtils {
    public final char match;

    public CharIsMatcher(char c) {
        this.match = c;
    }

    @Override
    public final boolean matches(char c) {
        return c == this.match;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CharMatcher.is('");
        // Six slots hold a backslash, 'u' and four hex digits. The loop overwrites slots 2 to 5,
        // so 'A' (0x41) gives the digits 0041.
        char[] chars = new char[6];
        chars[0] = '\\';
        chars[1] = 'u';
        chars[2] = 0;
        chars[3] = 0;
        chars[4] = 0;
        chars[5] = 0;
        char c = this.match;
        // Fill in the four hex digits of the \\u escape, lowest digit last
        for (int i = 0; i < 4; i++) {
            chars[5 - i] = "0123456789ABCDEF".charAt(c & 15);
            // Each shift drops one hex digit, and four passes cover all 16 bits of a char.
            c = (char) (c >> 4);
        }
        sb.append(String.copyValueOf(chars));
        sb.append("')");
        return sb.toString();
    }
}
