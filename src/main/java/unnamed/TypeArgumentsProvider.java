/*
 * Lazily yields h() of the first KType in typeList; both modes run the same code.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

import kotlinx.serialization.SerializersCacheKt;
import kotlinx.serialization.internal.SerializerCache;

public final class TypeArgumentsProvider implements Function0 {
    public final int mode;
    public final List typeList;

    public TypeArgumentsProvider(List list, int i) {
        this.mode = i;
        this.typeList = list;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.mode;
        List list = this.typeList;
        switch (i) {
            case 0:
                // Reading SerializersCacheKt.a initializes that class if it has not been
                // initialized yet. An empty list then fails with IndexOutOfBoundsException, and a
                // non-KType first element fails with ClassCastException.
                SerializerCache serializerCache = SerializersCacheKt.a;
                return ((KType) list.get(0)).h();
            default:
                SerializerCache serializerCache2 = SerializersCacheKt.a;
                return ((KType) list.get(0)).h();
        }
    }
}
