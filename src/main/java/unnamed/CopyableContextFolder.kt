/*
 * Folds a context element by element into a new one, merging each CopyableThreadContextElement
 * with the element of the same key in toMerge.q; every other element is added through f unchanged.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CopyableThreadContextElement

class CopyableContextFolder(
    val toMerge: Ref.ObjectRef<CoroutineContext>,
    val shouldCopyElements: Boolean
) :
    Function2<Any?, Any?, Any?> {

    override fun invoke(context: Any?, element: Any?): Any {
        context as CoroutineContext
        element as CoroutineContext.Element
        if (element !is CopyableThreadContextElement<*>) return context.f(element)
        // toMerge.q is read and reassigned across calls, so the fold order decides what later
        // elements find. An unmatched element is added as it is when shouldCopyElements is false.
        toMerge.q.run {
            val removed = this.e(element.key)
            // No such element in `toMerge`. We should copy it.
            if (removed == null) {
                val elementCopy = if (shouldCopyElements) element.I() else element
                return context.f(elementCopy)
            }
            // Remove from collection of elements to merge
            toMerge.q = this.B(element.key)
            return context.f(element.h0(removed))
        }
    }
}
