/*
 * Joins the string forms of items with a fixed separator placed only between items, for example ",
 * " on [a, 1, b] gives "a, 1, b". appendTo does the work on a StringBuilder, and join wraps it for
 * an Iterable. CharSequences are appended as they are, other objects via toString(), and a null
 * item throws NullPointerException.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public class Joiner {

    public final String separator;

    public Joiner(String separator) {
        // A null separator is rejected here with NullPointerException.
        separator.getClass();
        this.separator = separator;
    }

    public Joiner(Joiner prototype) {
        this.separator = prototype.separator;
    }

    public void appendTo(StringBuilder builder, Iterator<?> parts) throws IOException {
        // An empty iterator leaves the builder untouched, so join returns "".
        if (parts.hasNext()) {
            builder.append(toCharSequence(parts.next()));
            while (parts.hasNext()) {
                builder.append(separator);
                builder.append(toCharSequence(parts.next()));
            }
        }
    }

    public static CharSequence toCharSequence(Object o) {
        Objects.requireNonNull(o);
        return o instanceof CharSequence ? (CharSequence) o : o.toString();
    }

    public final String join(Iterable<?> parts) {
        Iterator<?> iterator = parts.iterator();
        StringBuilder builder = new StringBuilder();
        // The class is not final, so appendTo may be overridden to throw IOException. Such an
        // exception goes to pv0.g, and if that returns, join returns null.
        try {
            appendTo(builder, iterator);
        } catch (IOException unexpected) {
            pv0.g(unexpected);
            return null;
        }
        return builder.toString();
    }
}
