/*
 * Acts as a step function over the elements of an emitting coroutine's context, carrying a running
 * int count. Each element is compared with the element under the same key in the collector's
 * collectContext. A Job is matched after walking up through scope coroutines, and a mismatch
 * throws IllegalStateException. Any other element adds one when it is the identical instance, and
 * otherwise yields Integer.MIN_VALUE.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class FlowCollectorCheck implements Function2 {
    public final SafeCollector collector;

    public FlowCollectorCheck(SafeCollector safeCollector) {
        this.collector = safeCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj is the running count so far and obj2 is the element being checked.
        int intValue = ((Integer) obj).intValue();
        CoroutineContext.Element element = (CoroutineContext.Element) obj2;
        CoroutineContext.Key key = element.getKey();
        SafeCollector safeCollector = this.collector;
        CoroutineContext.Element collectElement = safeCollector.collectContext.get(key);
        if (key == Job.Key) {
            Job job = (Job) collectElement;
            Job job2 = (Job) element;
            // Walk up through scope coroutines until the collector's job or a non-scope job is reached
            while (true) {
                Job job3 = null;
                if (job2 == null) {
                    job2 = null;
                    break;
                }
                if (job2 == job || !(job2 instanceof ScopeCoroutine)) {
                    break;
                }
                ScopeCoroutine scopeCoroutine = (ScopeCoroutine) job2;
                // The parent handle is read as a volatile field through Unsafe. A null handle ends
                // the walk with job2 null, which then passes the check below only if the collector
                // also has no job.
                ChildHandle childHandle = (ChildHandle) UnsafeAccess.unsafe.getObjectVolatile(scopeCoroutine, JobSupport.q);
                if (childHandle != null) {
                    job3 = childHandle.getParent();
                }
                job2 = job3;
            }
            if (job2 != job) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + job2 + ", expected child of " + job + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
            }
            // A matching non-null job counts as one element; when both jobs are null, nothing is
            // added.
            if (job != null) {
                intValue++;
            }
            return Integer.valueOf(intValue);
        }
        if (element != collectElement) {
            // A negative count this large cannot be brought back to a valid count by the later
            // steps, which add at most one each.
            return Integer.MIN_VALUE;
        }
        return Integer.valueOf(intValue + 1);
    }
}
