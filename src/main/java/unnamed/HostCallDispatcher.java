/*
 * Adapts a car app host call. dispatch casts the host object it receives and forwards it, together
 * with the stored id, to a static routine: AppManager's for kind 0 and ConstraintManager's for any
 * other kind. It returns whatever that routine returns.
 */
package unnamed;

import androidx.car.app.AppManager;
import androidx.car.app.HostCall;
import androidx.car.app.IAppHost;
import androidx.car.app.constraints.ConstraintManager;
import androidx.car.app.constraints.IConstraintHost;

public final class HostCallDispatcher implements HostCall
{
    public final int kind;
    public final int id;

    public HostCallDispatcher(final int id, final int kind) {
        this.kind = kind;
        this.id = id;
    }

    @Override
    public final Object dispatch(final Object o) {
        final int kind = this.kind;
        final int id = this.id;
        switch (kind) {
            case 0: {
                return AppManager.h(id, (IAppHost) o);
            }
            default: {
                return ConstraintManager.a(id, (IConstraintHost) o);
            }
        }
    }
}
