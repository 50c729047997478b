/*
 * Runs one of four deferred steps as a no-argument function: position picks the branch, and owner
 * and argument carry that branch's objects. Branch 0 drops a subscriber and signals when none
 * remain. Branch 1 runs a transaction and then schedules work. Branch 2 maps suggested serial
 * names to element indexes and rejects duplicates. Any other value releases a shared network
 * callback once its last request key is gone. Each branch casts owner and argument to the types it
 * expects, so a mismatched pair throws ClassCastException on invoke.
 */
package unnamed

import android.net.ConnectivityManager

import java.util.UUID

class DeferredAction : () -> Any? {
    @JvmField val owner: Any?
    @JvmField val argument: Any?
    @JvmField val position: Byte

    constructor(owner: Any?, argument: Any?, position: Byte) {
        this.owner = owner
        this.argument = argument
        this.position = position
    }

    override fun invoke(): Any? {
        // Every position other than 0, 1 and 2 reaches the network-callback branch.
        when (position.toInt()) {
            0 -> {
                val cleanupRegistry = owner as ScopedOwner
                val listener = argument as Subscriber
                val lock = cleanupRegistry.registry
                // The removal and the emptiness check run under the registry's lock, so the check
                // sees the set exactly as the removal left it.
                synchronized(lock.lock, {
                    // remove returns false for a listener that is not present, so notifyEmpty runs
                    // only on the call that actually empties the set.
                    if (lock.subscribers.remove(listener) && lock.subscribers.isEmpty()) {
                        lock.notifyEmpty()
                    }
                })
                return Unit
            }
            1 -> {
                val scheduler: DataUpdateScheduler = owner as DataUpdateScheduler
                val downloadWorkId: UUID = argument as UUID
                val database: SafeDatabase = scheduler.database
                database.runInTransaction(ActionRunnable(scheduler, downloadWorkId, 7))
                // Scheduling starts only after the transaction call has returned, and it uses the
                // scheduler's own context, database and work spec.
                WorkScheduler.schedule(scheduler.appContext, scheduler.database, scheduler.workSpec)
                return Unit
            }
            2 -> {
                val descriptor = owner as TypeDescriptor
                val serialName = argument as NameRegistry
                val names: MutableMap<String?, Int> = LinkedHashMap()
                ValidationUtils.validate(serialName, descriptor)
                val elementsCount: Int = descriptor.count()
                for (i in 0 until elementsCount) {
                    val annotationsAt = (descriptor.annotationsAt(i) as Iterable<*>)
                    val serialNames = ArrayList<Any?>()
                    val iterator = annotationsAt.iterator()
                    while (iterator.hasNext()) {
                        val element = iterator.next()
                        if (element is SerialNamesAnnotation) serialNames.add(element)
                    }
                    // Only an element with exactly one SerialNamesAnnotation adds aliases; with
                    // none or several, this is null and the element is skipped.
                    val suggestedNames = (if (serialNames.size == 1) serialNames.get(0) else null) as SerialNamesAnnotation?

                    if (suggestedNames != null) {
                        val snames = suggestedNames.names()
                        if (snames != null) {
                            for (alias in snames) {
                                // The word is used only to phrase the error message.
                                val entity = if (descriptor.kind == DefaultSingletons.ALT_INSTANCE) { "enum value" } else { "property" }
                                // Example: if element 0 already registered "id", the map holds
                                // id→0, so element 2 suggesting "id" throws and the message names
                                // both elements.
                                if (names.containsKey(alias)) {
                                    throw DuplicateNameException("The suggested name '" + alias
                                            + "' for " + entity + " " + descriptor.nameAt(i)
                                            + " is already one of the names for " + entity
                                            + " " + descriptor.nameAt(names.getValue(alias)) + " in " + descriptor)
                                }
                                // The index is stored so that a later clash can name the element
                                // that claimed the alias first.
                                names[alias] = i
                            }
                        }
                    }
                }
                // With no aliases at all, w80.n is returned in place of the empty map.
                if (names.isEmpty()) return w80.n
                return names
            }
            else -> {
                val key = owner as ConstraintKey
                val manager = argument as ConnectivityManager
                // The key removal and the emptiness check share NetworkCallbackHolder.lock, so
                // only the removal that leaves no requests unregisters the shared callback.
                synchronized(NetworkCallbackHolder.lock, {
                    NetworkCallbackHolder.requests.remove(key)
                    if (NetworkCallbackHolder.requests.isEmpty()) {
                        WorkLogger.getInstance().debug(LogTags.TAG, "NetworkRequestConstraintController " +
                                "unregister shared callback")
                        manager.unregisterNetworkCallback(
                            NetworkCallbackHolder.callback
                        )
                        // The cached capabilities, network and registered flag are cleared after
                        // unregistering, which returns the holder to its unregistered state.
                        NetworkCallbackHolder.capabilities = null
                        NetworkCallbackHolder.network = null
                        NetworkCallbackHolder.registered = false
                    }
                })
                return Unit
            }
        }
    }
}
