/*
 * Resolves, once during class initialization, a dispatcher bound to the Android main looper and
 * publishes it in mainDispatcher. A one-element list holding a MainDispatcherProvider becomes a
 * sequence that can be iterated only once; its first element is taken and the rest drained. When a
 * provider is present and the main looper exists, the dispatcher wraps a handler from
 * HandlerFactory.create. Otherwise an error is logged and the field stays null.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.SequencesKt;
import kotlin.sequences.SequencesKt__SequencesKt$asSequence$$inlined$Sequence$1;

public abstract class MainDispatcherLoader {
    /**
     * Null when either check in the static block fails, so readers must handle null.
     */
    public static final MainHandlerDispatcher mainDispatcher;

    static {
        int systemPropsValue = SystemProps.value;
        Object obj = null;
        MainHandlerDispatcher dispatcher = null;
        String property;
        // A SecurityException from the property read is treated like an absent property.
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
            property = null;
        }
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator iterator;
        try {
            iterator = Arrays.asList(new MainDispatcherProvider[]{new MainDispatcherProvider()}).iterator();
        } catch (Throwable e) {
            // Any failure building the provider list is rethrown as a ServiceConfigurationError,
            // which makes class initialization fail.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        SequencesKt__SequencesKt$asSequence$$inlined$Sequence$1 sequence = new SequencesKt__SequencesKt$asSequence$$inlined$Sequence$1(iterator);
        Iterator it = ((Iterable) SequencesKt.K(new ConstrainedOnceSequence<>(sequence))).iterator();
        if (it.hasNext()) {
            obj = it.next();
            if (it.hasNext()) {
                do {
                    it.next();
                } while (it.hasNext());
            }
        }
        if (((MainDispatcherProvider) obj) != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                dispatcher = new MainHandlerDispatcher(HandlerFactory.create(mainLooper), false);
            } else {
                AppLog.error("The main looper is not available");
            }
        } else {
            AppLog.error("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        mainDispatcher = dispatcher;
    }
}
