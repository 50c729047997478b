package unnamed;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.inject.Provider;

import java.util.Collections;

/**
 * Kind 1 yields the registrar's executor, kind 0 an empty set, and any other kind null.
 */
public final class ConstantOrExecutorProvider
implements Provider {
    public final int kind;

    public ConstantOrExecutorProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                return null;
            }
            case 1: {
                return ExecutorsRegistrar.a();
            }
            // Falls through to the empty-set return after the switch.
            case 0: 
        }
        return Collections.EMPTY_SET;
    }
}
