/*
 * Supplies, on each invoke, a new empty CombinedValue array sized to the number of elementTypes
 * given at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ArrayFactory
implements Function0 {
    public final mf0[] elementTypes;

    public ArrayFactory(mf0[] elementTypes) {
        this.elementTypes = elementTypes;
    }

    @Override
    public final Object invoke() {
        return new CombinedValue[this.elementTypes.length];
    }
}
