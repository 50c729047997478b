/*
 * Adds one element to a Guava builder, as the accumulator step of a collector. The mode picks the
 * builder kind: 0 an ImmutableSet builder, 1 an ImmutableRangeSet builder, and any other value an
 * ImmutableList builder, each receiving the value through its own add call.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Range;

import java.util.function.BiConsumer;

public final class ImmutableCollectionAdder implements BiConsumer {
    public final int mode;

    public ImmutableCollectionAdder(int mode) {
        this.mode = mode;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object target, Object value) {
        switch (this.mode) {
            case 0:
                ((ImmutableSet.Builder) target).g_2(value);
                return;
            case 1:
                ImmutableRangeSet.Builder builder = (ImmutableRangeSet.Builder) target;
                Range range = (Range) value;
                // getClass throws NullPointerException on a null builder; the range then goes
                // through the check whose message reports an empty range before it is appended to
                // the builder's list.
                builder.getClass();
                Preconditions.g(!range.i(), "range must not be empty, but was %s", range);
                builder.a.add(range);
                return;
            default:
                ((ImmutableList.Builder) target).g(value);
                return;
        }
    }
}
