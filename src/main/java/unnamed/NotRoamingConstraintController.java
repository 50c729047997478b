/*
 * Constraint controller for work that needs a non-roaming network. A spec counts as constrained
 * when its network requirement is NOT_ROAMING, and the constraint is broken when the reported
 * state is disconnected or roaming. The type code is 7.
 */
package unnamed;

public final class NotRoamingConstraintController extends ScopedOwner {
    static {
        WorkLogger.makeLogTag("NetworkNotRoamingCtrlr");
    }

    public NotRoamingConstraintController(Registry controllerScope) {
        super(controllerScope);
    }

    @Override
    public final boolean isConstrained(ActionArgument spec) {
        return spec.constraints.networkType == NetworkRequirement.NOT_ROAMING;
    }

    @Override
    public final int getConstraintType() {
        return 7;
    }

    @Override
    public final boolean isConstraintBroken(Object obj) {
        NetworkState state = (NetworkState) obj;
        // Example: connected but roaming gives !true || !false = true, so the constraint is
        // broken.
        return !state.isConnected || !state.isNotRoaming;
    }
}
