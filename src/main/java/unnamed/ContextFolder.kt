/*
 * Acts as one two-argument function whose branch is fixed by kind, so a single class can serve as
 * the operation of several folds over coroutine contexts and as two serializer lookups. Each call
 * takes the running result and the next item, casts both to what its branch expects, and returns
 * the new result. A kind paired with the wrong input fails with ClassCastException.
 */
package unnamed

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function2
import kotlin.reflect.KClass

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.ThreadContextElement
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializersKt
import kotlinx.serialization.builtins.BuiltinSerializersKt
import kotlinx.serialization.modules.SerializersModuleKt

class ContextFolder(val kind: Int) :
    Function2<Any?, Any?, Any?> {
        override fun invoke(result: Any?, element: Any?): Any? {
         return when (kind) {
             0 -> {
                 result as String
                 element as CoroutineContext.Element
                 result.run {
                     // Joins elements with a comma. Starting from an empty string, elements a and
                     // b give "a" and then "a, b".
                     if (isEmpty()) element.toString() else "$this, $element"
                 }
             }

             1 -> {
                 result
            }

            2 -> {
                result as CoroutineContext
                element as CoroutineContext.Element
                // Builds result plus element. Whatever B leaves of result for the element's key
                // becomes removed, and when that is EmptyCoroutineContext the element alone is
                // returned.
                val removed = result.B(element.key)
                when {
                    removed === EmptyCoroutineContext -> element
                    else -> {
                        // When e finds a value under ContinuationInterceptor.m, that value becomes
                        // the first argument of the outermost CombinedContext, with the element
                        // and the rest nested inside it; otherwise the element is paired with
                        // removed.
                        val interceptor = removed.e(ContinuationInterceptor.m)
                        if (interceptor == null) CombinedContext(
                            element,
                            removed
                        ) else {
                            val left = removed.B(ContinuationInterceptor.m)
                            when {
                                left === EmptyCoroutineContext -> CombinedContext(interceptor, element)
                                else -> CombinedContext(
                                    interceptor,
                                    CombinedContext(element, left)
                                )
                            }
                        }
                    }
                }
            }
            3 -> {
                result as Boolean
                element as CoroutineContext.Element
                // Once true the result stays true, so a fold starting from false tells whether at
                // least one element is copyable.
                result || element is CopyableThreadContextElement<*>
            }
            4 -> {
                result as CoroutineContext
                element as CoroutineContext.Element

                if (element is CopyableThreadContextElement<*>) {
                    result.f(element.I())
                } else {
                    result.f(element)
                }
            }

            5 -> {
                result == element
            }

            6 -> {
                result as Int
                element as CoroutineContext.Element
                // Counts elements: from 0, a context of three elements folds to 3.
                result + 1
            }

            7 -> {
                result as KClass<*>
                element as List<*>
                // The !! throws NullPointerException when SerializersKt.c returns null for the
                // list.
                val serializers = SerializersKt.c(SerializersModuleKt.a, element, true)!!
                SerializersKt.a(result, serializers, TypeArgumentProvider(element, 0))
            }

            8 -> {
                result as KClass<*>
                element as List<*>
                val serializers = SerializersKt.c(SerializersModuleKt.a, element, true)!!
                val eSer: KSerializer<*>? = SerializersKt.a(result, serializers, TypeArgumentProvider(element, 1))
                return if (eSer != null) BuiltinSerializersKt.a(eSer) else null
            }
            9 -> {
                var count = result
                element as CoroutineContext.Element
                // Only ThreadContextElement instances change the count. From 0, the first one
                // replaces the count with the element itself; the second finds a non-Int, takes 1
                // and gives 2; a third gives 3.
                if (element is ThreadContextElement<*>) {
                    val value = if (count is Int) count else 1
                    count = if (value == 0) element else value + 1
                }
                count
            }
            else -> {
                result as ThreadContextElement<*>?
                element as CoroutineContext.Element
                // Keeps the first ThreadContextElement found, and a context without one folds to
                // null.
                if (result != null) return result
                if (element is ThreadContextElement<*>) element else null
            }

        }
    }
}
