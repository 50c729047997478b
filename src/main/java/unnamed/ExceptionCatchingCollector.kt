/*
 * Forwards each value to upstream and, if that emit throws, stores the throwable in errorHolder
 * before rethrowing it, so any code that shares the holder can see which exception came from
 * emitting.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ExceptionCatchingCollector(upstream: FlowCollector<Any?>, errorHolder: Ref.ObjectRef<Throwable?>) : FlowCollector<Any?> {
    @JvmField val upstream: FlowCollector<Any?>
    @JvmField val errorHolder: Ref.ObjectRef<Throwable?>

    init {
        this.upstream = upstream
        this.errorHolder = errorHolder
    }

    override suspend fun emit(value: Any?) {
        try {
            upstream.emit(value)
        } catch (e: Throwable) {
            errorHolder.element = e
            throw e
        }
    }
}
