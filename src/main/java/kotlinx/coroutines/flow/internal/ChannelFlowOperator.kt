package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/**
 * Channel flow that collects the upstream flow [t].
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField public val t: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * Only OPTIONAL_CHANNEL may skip the channel. Any other capacity needs buffering, so it takes
     * the slow path.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // Fast-path: no channel is required, so collect the upstream flow directly where possible
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            val coroutineContext = collectContext.newCoroutineContext(context) // Compute result context
            // The merged context equals the caller's, so the upstream is collected in place.
            if (coroutineContext == collectContext) {
                return g(collector)
            }
            // #2 Same dispatcher -- just invoke with the shared context
            if (coroutineContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                // Sending and no-op collectors do not depend on the emitting context, so they are
                // used as is. Other collectors are wrapped so each emission runs in the
                // collector's own context.
                val safeCollector = if (collector is SendingCollector<*> || collector is NopCollector) {
                    collector
                } else {
                    UndispatchedContextCollector(collector, collectContext)
                }
                // The interceptor is unchanged, so the context switch needs no dispatch. Thread
                // context elements are installed for the merged context.
                return withContextUndispatched(coroutineContext, safeCollector,
                    threadContextElements(coroutineContext), block = { g(it) }
                )
            }
        }
        // Slow-path: collect through a channel
        super.collect(collector)
    }

    /**
     * The slow path uses this: upstream values are sent into the producer's channel.
     */
    public override suspend fun collectTo(scope: ProducerScope<T>): Unit =
        g(SendingCollector(scope))

    // Collects the upstream flow into the given collector
    public abstract suspend fun g(collector: FlowCollector<T>)

    override fun toString(): String = "$t -> ${super.toString()}"
}
