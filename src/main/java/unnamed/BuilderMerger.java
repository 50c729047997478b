/*
 * Combines two partial builders into one, as the merge step a collector uses when partial results
 * are joined. Mode 0 joins two ImmutableSet builders through a helper on the first; any other mode
 * treats both arguments as ImmutableRangeSet builders and returns the first one after adding the
 * second's ranges to it.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Range;

import java.util.ArrayList;
import java.util.function.BinaryOperator;

public final class BuilderMerger implements BinaryOperator {
    public final int mode;

    public BuilderMerger(int mode) {
        this.mode = mode;
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object first, Object second) {
        switch (this.mode) {
            case 0:
                return ((ImmutableSet.Builder) first).i((ImmutableSet.Builder) second);
            default:
                ImmutableRangeSet.Builder builder = (ImmutableRangeSet.Builder) first;
                ImmutableRangeSet.Builder builder2 = (ImmutableRangeSet.Builder) second;
                // getClass throws NullPointerException here if the first builder is null, before
                // any range is read.
                builder.getClass();
                ArrayList arrayList = builder2.a;
                int size = arrayList.size();
                // Each range of the second builder goes through the same check as a single add,
                // whose message reports an empty range, and is then appended to the first
                // builder's list; the second builder is only read, never changed.
                for (int i = 0; i < size; i++) {
                    Range range = (Range) arrayList.get(i);
                    Preconditions.g(!range.i(), "range must not be empty, but was %s", range);
                    builder.a.add(range);
                }
                return builder;
        }
    }
}
