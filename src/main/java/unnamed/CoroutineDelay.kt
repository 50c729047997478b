/*
 * Suspends the calling coroutine for timeMillis by handing the intercepted continuation to the
 * context's delay object. Zero or negative returns at once, and Long.MAX_VALUE skips the call to
 * t. getDelay uses the interceptor if it is a b10, otherwise qz.a.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return // don't delay
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val cont = hj(1, uCont.intercepted())
        cont.s()
        // if timeMillis == Long.MAX_VALUE then just wait forever, don't schedule.
        if (timeMillis < Long.MAX_VALUE) {
            cont.r.getDelay().t(timeMillis, cont)
        }
        cont.r()
    }
}

fun CoroutineContext.getDelay(): b10 = this[ContinuationInterceptor] as? b10 ?: qz.a
