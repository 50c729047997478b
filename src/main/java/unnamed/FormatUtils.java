package unnamed;

public abstract class FormatUtils {

    /** The line separator string of the operating system. */
    public static final String lineSeparator;

    static {
        String separator;
        try {
            // Only "\n", "\r" or "\r\n" are accepted. Any other value, or a SecurityException
            // while reading the property, yields "\n".
            separator = System.getProperty("line.separator");
            if(!separator.matches("\\n|\\r(?:\\n)?"))
                // unexpected value, use a safe one
                separator = "\n";
        } catch(SecurityException se) {
            separator = "\n";
        }
        lineSeparator = separator;
    }

    /**
     * Finds the next format specifier in the format string, starting at the given index.
     * Escaped "%%" and "%n" sequences are skipped.
     *
     * @param start The starting index
     * @param s     format string
     *
     * @return The index of the format specifier '%', or -1 if none is found
     */
    public static int findNextFormatSpecifier(int start, String s) {
            char c;

            // With start 0, "a%%b%dc" skips "%%" and returns 4. A '%' as the last character
            // throws, reporting its own index.
            int i = start;
            while (i < s.length()) {
               c = s.charAt(i++);
               if (c == '%') {
                   if (i >= s.length()) {
                       throw new FormatException(FormatException.buildMessage("trailing unquoted '%' character", i - 1, s, -1), (byte) 7);
                   }
                   c = s.charAt(i);
                   // Escapes are skipped; any other character after '%' marks a specifier, even an
                   // invalid one.
                   if (c == '%' || c == 'n') {
                       i++;
                   } else {
                       return (i - 1);
                   }
               }
            }
            return -1;
    }

    /**
     * Appends the given range of the format string, replacing "%%" with '%' and "%n"
     * with the line separator.
     *
     * @param start  Starting index
     * @param end    End index (exclusive)
     * @param format format string
     * @param sb     builder receiving the text
     */
    public static void appendFormatted(int start, int end, String format, StringBuilder sb) {

        // "50%% done%n" appends "50% done" followed by the line separator. Other specifiers such
        // as "%d" are copied unchanged.
        char c;

        // start of the part not yet appended
        int j = start;
        int i = start;
        while (i < end) {
            int next = i + 1;
            if (format.charAt(i) == '%') {
                // A '%' at the last position of the range is kept literally by the final append.
                if (next == end) {
                    break;
                }
                c = format.charAt(next);
                if (c == '%') {
                    // Appending up to next keeps the first '%' and drops the second.
                    sb.append(format, j, next);
                    j = i + 2;
                    i = j;
                    continue;
                }
                if (c == 'n') {
                    sb.append(format, j, i);
                    sb.append(lineSeparator);
                    j = i + 2;
                    i = j;
                    continue;
                }
            }
            i = next;
        }

        if (j < end) {
            sb.append(format, j, end);
        }
    }
}
