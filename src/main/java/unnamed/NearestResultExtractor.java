/*
 * Reads one int field from a search result, as chosen by selector: 0 and 1 read source type and
 * sort order from a realtime result, 2 reads source type from a plain result, and any other value
 * reads sort order from a plain result. A result of the other class fails with ClassCastException.
 */
package unnamed;

import com.altevo.navigator.search.NearestResult;
import com.altevo.navigator.search.RealtimeNearestResult;

import java.util.function.ToIntFunction;

public final class NearestResultExtractor implements ToIntFunction {
    public final int selector;

    public NearestResultExtractor(int i) {
        this.selector = i;
    }

    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        switch (this.selector) {
            case 0:
                return ((RealtimeNearestResult) obj).sourceType;
            case 1:
                return ((RealtimeNearestResult) obj).sortOrder;
            case 2:
                return ((NearestResult) obj).sourceType;
            default:
                return ((NearestResult) obj).sortOrder;
        }
    }
}
