package unnamed

class SerialCounterLock(dispatcher: String) : LockProvider {
    @JvmField
    val mutex = tb1()
    @JvmField
    val idCounter = AtomicCounter(0)
    @JvmField
    val dispatcher = CoroutineContextHolder(ScopeContext(2, null), 3)
    /**
     * Returns the incremented value, so the first id is 1.
     */
    override fun nextId(request: IdRequest) = idCounter.counter.incrementAndGet()

    // Runs the block whether or not the lock could be taken at once, telling it which.
    override suspend fun <T> withLock(function: suspend (Boolean) -> T): T {
        val locked = mutex.f()
        try {
            return function(locked)
        } finally {
            // Releases only when this call took the lock; the block runs either way.
            if (locked) {
                mutex.c(null)
            }
        }
    }

    override suspend fun currentId() = idCounter.counter.get()

    // Waits for the lock, then runs the block while holding it.
    override suspend fun <T> withLockAsync(function: suspend () -> T): T {
        mutex.e()
        try {
            return function()
        } finally {
            // Released in finally, so an exception or cancellation in the block never leaves it
            // held.
            mutex.c(null)
        }
    }

    override fun getDispatcher(): mf0 = dispatcher

}
