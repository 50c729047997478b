/*
 * Static helpers in three groups: building strings, turning small int codes into names, and
 * releasing resources by their runtime type. Many methods only forward to another one:
 * strokeJoinName, textAlignName, newFragmentTransaction, beginTransaction, castFailure,
 * appendAndBuild and the concat overloads. The name lookups start their codes at 1. The stroke and
 * alignment lookups throw for unknown codes, while the switch-based lookups return the literal
 * text "null".
 */
package unnamed;

import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class CommonUtils {
    /**
     * True when bit position StringUtils.ordinal(n) is set in bits. Java uses only the low five bits
     * of an int shift count, so an index of 33 tests bit 1.
     */
    public static final boolean isBitSet(int n, int bits) {
        return (bits & (1 << StringUtils.ordinal(n))) != 0;
    }

    /**
     * Inserts separator before every upper-case character except a leading one. For example, "fooBarBaz"
     * with '_' gives "foo_Bar_Baz", and "ABC" gives "A_B_C".
     */
    public static String separateCamelCase(String text, char separator) {
        StringBuilder sb = new StringBuilder();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            if (Character.isUpperCase(ch) && sb.length() != 0) {
                sb.append(separator);
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    public static final String strokeJoinName(int join) {
        return strokeJoinLabel(join);
    }

    public static final String textAlignName(int align) {
        return textAlignLabel(align);
    }

    // Upper-cases the first letter unless it is already upper case.
    public static String capitalizeFirst(String text) {
        // Leading non-letters are skipped and only the first letter is looked at. For example,
        // "3abc" gives "3Abc", "Abc" and "#Abc" come back unchanged, and a string with no letters
        // is returned as is.
        int length = text.length();
        int i = 0;
        while (i < length) {
            char ch = text.charAt(i);
            if (!Character.isLetter(ch)) {
                i++;
                continue;
            }
            if (!Character.isUpperCase(ch)) {
                char upperCase = Character.toUpperCase(ch);
                if (i == 0) {
                    // char plus String is string concatenation, not numeric addition, so 'h' and
                    // "ello" give "Hello".
                    return upperCase + text.substring(1);
                }
                // Rebuilds the string around position i. For "  hi" with i = 2 this gives "  " +
                // 'H' + "i".
                return new StringBuilder(text.substring(0, i)).append(upperCase).append(text.substring(i + 1)).toString();
            }
            break;
        }
        return text;
    }

    public static String strokeJoinLabel(int join) {
        if (join == 1) {
            return "round";
        }
        if (join == 2) {
            return "bevel";
        }
        // throw null raises NullPointerException, so any join code other than 1 or 2, including 0,
        // fails instead of returning a name.
        throw null;
    }

    public static String textAlignLabel(int align) {
        if (align == 1) {
            return "left";
        }
        if (align == 2) {
            return "center";
        }
        if (align == 3) {
            return "right";
        }
        // Codes outside 1 to 3 end in NullPointerException, in the same way as strokeJoinLabel.
        throw null;
    }

    public static androidx.fragment.app.FragmentTransaction createRecord(androidx.fragment.app.FragmentManager checked, androidx.fragment.app.FragmentManager target) {
        // getClass forces a NullPointerException when checked is null, before any transaction
        // begins. Apart from that check, checked is not used.
        checked.getClass();
        return target.beginTransaction();
    }

    public static ClassCastException nextClassCastException(Iterator it) {
        // Consumes one element, which throws NoSuchElementException if the iterator is exhausted
        // and NullPointerException if the element is null. The exception is then returned for the
        // caller to throw, not thrown here.
        it.next().getClass();
        return new ClassCastException();
    }

    public static String concatIntAndString(int intValue, String preSpace) {
        // The string comes first despite the method's name: (5, "x") gives "x5".
        return new StringBuilder(preSpace).append(intValue).toString();
    }

    public static String appendIntAndString(int i, String before, StringBuilder sb) {
        // Writes into the caller's builder and returns all of its contents. If sb holds "a", then
        // (3, "b") gives "a3b" and leaves sb holding "a3b".
        sb.append(i);
        sb.append(before);
        return sb.toString();
    }

    public static String concatWithFragment(String pretext, androidx.fragment.app.Fragment f, String suffix) {
        // The fragment is appended through its toString.
        return new StringBuilder(pretext).append(f).append(suffix).toString();
    }

    public static String concatThree(String pretext, String f, String suffix) {
        return new StringBuilder(pretext).append(f).append(suffix).toString();
    }

    public static StringBuilder buildFourPart(String prefix, int first, String separator, int second, String suffix) {
        // For example, ("(", 1, ", ", 2, ")") builds "(1, 2)".
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static StringBuilder concatPair(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static void checkNotZero(int value) {
        // Only a value of zero is reported, as a null reference. Any other value returns at once.
        if(value != 0) {
            return;
        }
        ErrorReporter.reportNull("null reference");
    }

    // Releases the resource in the way its runtime type requires.
    public static void closeResource(Cursor cursor) {
        if (cursor instanceof AutoCloseable) {
            cursor.close();
            return;
        }
        if (cursor instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) cursor;
            // The shared common pool is left running. Only other executors that have not already
            // terminated are shut down here.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    // Waits in one-day slices until termination and does not give up after a
                    // timeout.
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            // The first interrupt turns the orderly shutdown into shutdownNow.
                            // Later interrupts only repeat the wait.
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        // Restores the interrupt status that was swallowed while waiting, so
                        // callers can still see it.
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return;
        }
        if (cursor instanceof TypedArray) {
            ((TypedArray) cursor).recycle();
            return;
        }
        if (cursor instanceof MediaMetadataRetriever) {
            try {
                ((MediaMetadataRetriever) cursor).release();
            } catch (java.io.IOException e) {
                // Wraps the checked IOException so that this method needs no throws clause.
                throw new java.io.UncheckedIOException(e);
            }
            return;
        }
        if ((Object) cursor instanceof MediaDrm) {
            ((MediaDrm) (Object) cursor).release();
            return;
        }
        // Any type not handled above is reported as unsupported.
        ErrorReporter.reportUnsupported();
    }

    public static void failIfNotNull(Object value) {
        // Null is the accepted case. Any non-null value is reported.
        if(value == null) {
            return;
        }
        ErrorReporter2.report();
    }

    public static void appendFourParts(StringBuilder sb, int i, String str, int i2, String str2) {
        // Mutates the caller's builder and returns nothing. For example, (sb, 2, "x", 3, "y")
        // appends "2x3y".
        sb.append(i);
        sb.append(str);
        sb.append(i2);
        sb.append(str2);
    }

    public static String jsonTokenName(int token) {
        switch(token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                // Codes outside 1 to 10 give the four-letter text "null", not a null reference.
                return "null";
        }
    }

    public static String shapeName(int shape) {
        switch(shape) {
            case 1:
                return "Round";
            case 2:
                return "Square";
            case 3:
                return "Flat";
            case 4:
                return "Trapezium";
            default:
                // Codes outside 1 to 4 give the text "null".
                return "null";
        }
    }

    public static String placeTypeName(int type) {
        switch(type) {
            case 1:
                return "";
            case 2:
                return "address";
            case 3:
                return "poi";
            case 4:
                return "imports";
            default:
                // Codes outside 1 to 4 give the text "null".
                return "null";
        }
    }

    /** A new transaction of target; checked only has to be non-null. */
    public static androidx.fragment.app.FragmentTransaction newFragmentTransaction(androidx.fragment.app.FragmentManager checked, androidx.fragment.app.FragmentManager target) {
        return createRecord(checked, target);
    }

    public static androidx.fragment.app.FragmentTransaction beginTransaction(androidx.fragment.app.FragmentManager checked, androidx.fragment.app.FragmentManager target) {
        // Same result as newFragmentTransaction: checked must be non-null, and the transaction
        // comes from target.
        return createRecord(checked, target);
    }

    public static ClassCastException castFailure(Iterator it) {
        return nextClassCastException(it);
    }

    public static void close(AutoCloseable closeable) throws Exception {
        // Any exception from close reaches the caller unchanged.
        closeable.close();
    }

    public static String appendAndBuild(int i, String after, StringBuilder sb) {
        // Mutates sb in the same way appendIntAndString does.
        return appendIntAndString(i, after, sb);
    }

    public static StringBuilder builderWith(String pretext, String suffix) {
        return new StringBuilder(pretext).append(suffix);
    }

    public static String concat(String pretext, String f, String suffix) {
        return concatThree(pretext, f, suffix);
    }

    public static String concat(int intValue, String preSpace) {
        // The string comes first: (5, "x") gives "x5".
        return concatIntAndString(intValue, preSpace);
    }

    /** Number of an int-coded enum value: its ordinal. */
    public static int enumNumber(int value) {
        return StringUtils.ordinal(value);
    }

    /** Value of an int-coded search type handed to the engine: its ordinal. */
    public static int typeValue(int value) {
        return StringUtils.ordinal(value);
    }
}
