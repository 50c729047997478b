/*
 * Callback that receives each emitted value along with the Kotlin continuation to resume.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Collector {
    public Object emit(Object value, Continuation continuation);
}
