package unnamed;

import com.altevo.navigator.utils.IntentParser;

import java.util.function.Predicate;

/**
 * Filter over parsed intent items. Kind 1 accepts the WAYPOINT_REACHED_TOLERANCE items that carry
 * a tolerance.
 */
public final class TolerancePredicate implements Predicate<IntentParser.IntentData> {
    public final int kind;

    public TolerancePredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(IntentParser.IntentData item) {
        return item.type == IntentParser.IntentData.Type.WAYPOINT_REACHED_TOLERANCE && item.tolerance != null;
    }
}
