/*
 * a returns the Lazy implementation matching each LazyThreadSafetyMode; b always takes the
 * synchronized one, like a with SYNCHRONIZED.
 */
package kotlin

fun <T> a(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> {
    return when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
        LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
        LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
    }
}

internal fun <T> b(initializer: () -> T): Lazy<T> {
    return SynchronizedLazyImpl(initializer)
}
