/*
 * Keeps a StreamLoader, a Function1 and a Function0 in final fields set by the constructor; the
 * static registrations LinkedHashSet iterates in insertion order and, with lock, is shared
 * class-wide.
 */
package unnamed;

import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class Registration {
    public static final LinkedHashSet registrations = new LinkedHashSet<>();
    public static final Object lock = new Object();

    public final StreamLoader serviceClass;
    public final Function1 readerProvider;
    public final Function0 writerProvider;

    public Registration(StreamLoader serviceClass, Function1 readerProvider, Function0 writerProvider) {
        this.serviceClass = serviceClass;
        this.readerProvider = readerProvider;
        this.writerProvider = writerProvider;
    }
}
