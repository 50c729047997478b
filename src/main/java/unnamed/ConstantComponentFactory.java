/*
 * Component factory that returns the object given at construction on every request and ignores the
 * container; kind is stored but never read.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ConstantComponentFactory implements ComponentFactory {
    public final int kind;
    public final Object value;

    public ConstantComponentFactory(final Object value, final int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object f(final ComponentContainer componentContainer) {
        return this.value;
    }
}
