/*
 * Static helpers that each build a message from their arguments and throw one exception, so a call
 * never returns normally. In several of them an int argument only sets the StringBuilder's
 * starting capacity and does not appear in the message. The checked exceptions are declared on the
 * methods that throw them.
 */
package unnamed;

import com.google.android.libraries.places.internal.zzbaq;
import com.google.android.libraries.places.internal.zzbar;

public final class ThrowHelper {
    public static void throwCheckedError() throws CheckedException {
        throw new CheckedException();
    }

    /**
     * capacity only sizes the builder; a negative value makes StringBuilder throw
     * NegativeArraySizeException instead.
     */
    public static void throwNegativeSize(int capacity, int size) {
        throw new IllegalStateException(new StringBuilder(capacity).append((Object) "serialized size must be non-negative, was ").append(size).toString());
    }

    public static void throwNullSubfield(int length, int i, Object obj) {
        throw new IllegalStateException(new StringBuilder(length).append((Object) "Source subfield ").append(i).append((Object) " is present but null: ").append(obj).toString());
    }

    public static void throwNullSubfieldSimple(int subfield, Object object) {
        throw new IllegalStateException("Source subfield " + subfield + " is present but null: " + object.toString());
    }
    
    public static void throwIndexOutOfBounds(int index, Object subject, int limit, Object predicate, int len) {
        // index only sizes the builder, and the other four arguments are joined with no
        // separators, so the callers must supply any spacing.
        throw new IndexOutOfBoundsException(new StringBuilder(index).append(subject).append(limit).append(predicate).append( len).toString());
    }

    public static void throwIllegalArgument(Object message, int length, long value) {
        throw new IllegalArgumentException(new StringBuilder(length).append(message).append(value).toString());
    }
 
    public static void throwWithMessage(String message) throws zzbar {
        throw new zzbar(message);
    }

    /**
     * message is the builder's starting text, followed by the three parts in order.
     */
    public static void throwIllegalArgumentMessage(String message, Object m1, Object m2, Object m3) {
        throw new IllegalArgumentException(new StringBuilder(message).append(m1).append(m2).append(m3).toString());
    }

    public static void throwWrapped(Throwable e) {
        throw new WrappedException2(e, (byte)4);
    }
    
    public static void throwInvalidWireType() throws zzbaq {
    	throw new zzbaq("Protocol message tag had invalid wire type.");
    }
    
    public static void throwRuntimeMessage(String message) throws RuntimeMessageException {
    	throw new RuntimeMessageException(message);
    }
    
    public static void throwMessageError(String message) throws NavigationIOException {
    	throw new NavigationIOException(message);
    }
}
