/*
 * Undoes a registration when disposed, with the work chosen by kind. Kind 0 removes a queued
 * Runnable through removeCallbacks on a HandlerContext. Any other kind detaches a listener
 * function from the observer kept under a string key, and stops that observer once it has no
 * listeners left. The two payload fields hold different types for each kind and are cast on every
 * call, so a kind paired with the wrong payload fails with a ClassCastException.
 */
package unnamed;

import androidx.datastore.core.MulticastFileObserver;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class CleanupHandle implements DisposableHandle
{
    public final int kind;
    public final Object first;
    public final Object second;

    public CleanupHandle(final int kind, final Object o, final Object o2) {
        this.kind = kind;
        this.first = o;
        this.second = o2;
    }

    @Override
    public final void dispose() {
        final int kind = this.kind;
        final Object o = this.first;
        final Object o2 = this.second;
        switch (kind) {
            case 0: {
                ((HandlerContext)o).s.removeCallbacks((Runnable)o2);
                return;
            }
            default: {
                final String str = (String)o;
                final Function1 function1 = (Function1)o2;
                // Holding this lock makes the lookup, the listener removal and the map removal one
                // step for any other code that synchronizes on the same object.
                synchronized (MulticastFileObserver.c) {
                    final LinkedHashMap map = MulticastFileObserver.d;
                    final MulticastFileObserver multicastFileObserver = (MulticastFileObserver)map.get(str);
                    // A key with no observer is ignored, so a second dispose for the same key and
                    // listener has no further effect.
                    if (multicastFileObserver != null) {
                        multicastFileObserver.a.remove(function1);
                        // stop watching once the last listener for this path is gone
                        if (multicastFileObserver.a.isEmpty()) {
                            map.remove(str);
                            multicastFileObserver.stopWatching();
                        }
                    }
                    Unit unit = Unit.INSTANCE;
                }
                return;
            }
        }
    }
}
