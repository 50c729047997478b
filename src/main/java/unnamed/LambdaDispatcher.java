/*
 * Packs several one-argument functions into one class: kind picks what invoke does, and receiver
 * is the object it works on. The functions print collections and map entries without recursing
 * into themselves, replace corrupted session data, unlock a mutex, name list elements, store a
 * state value or call a factory.
 */
package unnamed;

import android.util.Log;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.collections.AbstractMap;
import kotlin.jvm.functions.Function1;

public final class LambdaDispatcher implements Function1 {
    public final byte kind;
    public final Object receiver;

    /**
     * The owner argument is not stored, and this constructor always builds the unlocking function,
     * kind 3.
     */
    public LambdaDispatcher(MutexLock mutex, LockOwner owner) {
        this.kind = 3;
        this.receiver = mutex;
    }

    public LambdaDispatcher(Object obj, byte b) {
        this.kind = b;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object arg) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                // An element that is the collection itself prints as a placeholder instead of
                // recursing into the collection's own string form.
                return arg == (AbstractCollection) receiver ? "(this Collection)" : String.valueOf(arg);
            case 1:
                {
                    AbstractMap map = (AbstractMap) receiver;
                    Map.Entry entry = (Map.Entry) arg;
                    Object key = entry.getKey();
                    // Key and value are each checked against the map, so a map holding itself
                    // under key k prints that entry as k=(this Map).
                    StringBuilder builder = new StringBuilder(key == map ? "(this Map)" : String.valueOf(key)).append('=');
                    Object value = entry.getValue();
                    return builder.append(value != map ? String.valueOf(value) : "(this Map)").toString();
                }
            case 2:
                {
                    SessionsDataHolder holder = (SessionsDataHolder) receiver;
                    DataStoreCorruptionException exception = (DataStoreCorruptionException) arg;
                    Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception);
                    // After logging, the store is handed fresh session data built from
                    // holder.generator.create(null), with its other two fields null.
                    return new SessionData(holder.generator.create(null), null, null);
                }
            case 3:
                {
                    MutexLock mutex = (MutexLock) receiver;
                    mutex.unlock(null);
                    return unit;
                }
            case 4:
                {
                    ElementListDescriptor descriptor = (ElementListDescriptor) receiver;
                    int index = (Integer) arg;
                    // If elementNames[1] is id, index 1 gives id followed by a colon and that
                    // element descriptor's name, and an index past the array throws.
                    return descriptor.elementNames[index] + ": " + descriptor.getElementDescriptor(index).getName();
                }
            case 5:
                {
                    StateHolder holder = (StateHolder) receiver;
                    holder.current = (StateValue) arg;
                    return unit;
                }
            default:
                {
                    // Any other kind, including negative ones, calls the factory and returns its
                    // result.
                    ValueFactory factory = (ValueFactory) receiver;
                    return factory.invoke();
                }
        }
    }
}
