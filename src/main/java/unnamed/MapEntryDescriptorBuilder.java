/*
 * Fills a serial class descriptor builder with two named entries built from the descriptors of the
 * left and right serializers, passed through the builder's a helper. Kind 0 uses the names "key"
 * and "value", and any other kind uses "first" and "second". It returns Unit because it is run
 * only for its effect on the builder.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;

public final class MapEntryDescriptorBuilder implements Function1 {
    public final int kind;
    public final KSerializer leftSerializer;
    public final KSerializer rightSerializer;

    public MapEntryDescriptorBuilder(KSerializer kSerializer, KSerializer kSerializer2, int i) {
        this.kind = i;
        this.leftSerializer = kSerializer;
        this.rightSerializer = kSerializer2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        KSerializer kSerializer = this.rightSerializer;
        KSerializer kSerializer2 = this.leftSerializer;
        ClassSerialDescriptorBuilder classSerialDescriptorBuilder = (ClassSerialDescriptorBuilder) obj;
        switch (i) {
            case 0:
                // The left serializer always goes with the first name and the right one with the
                // second, so swapping the constructor arguments swaps the entries.
                ClassSerialDescriptorBuilder.a(classSerialDescriptorBuilder, "key", kSerializer2.getDescriptor());
                ClassSerialDescriptorBuilder.a(classSerialDescriptorBuilder, "value", kSerializer.getDescriptor());
                return Unit.INSTANCE;
            default:
                ClassSerialDescriptorBuilder.a(classSerialDescriptorBuilder, "first", kSerializer2.getDescriptor());
                ClassSerialDescriptorBuilder.a(classSerialDescriptorBuilder, "second", kSerializer.getDescriptor());
                return Unit.INSTANCE;
        }
    }
}
