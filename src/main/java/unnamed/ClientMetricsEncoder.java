/*
 * Encodes a StoreState into an EncodingContext as four named fields, each tagged with a protobuf
 * field number. The static block builds the field descriptors once, and the shared instance reuses
 * them for every encode call.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class ClientMetricsEncoder implements ValueEncoder {
    public static final EncodedField globalMetricsKey;
    public static final EncodedField logSourceMetricsKey;
    public static final EncodedField windowKey;
    public static final EncodedField appNamespaceKey;


    static {
        // Field numbers run from 1 to 4 in the order window, logSourceMetrics, globalMetrics,
        // appNamespace, and each descriptor keeps its number in an unmodifiable one-entry property
        // map.
        HashMap windowProperties = MapUtils.singleEntryMap(ProtobufField.class, new ProtobufFieldValue(1));
        windowKey = new EncodedField("window", MapUtils.unmodifiable(windowProperties));
        HashMap logSourceMetricsProperties = MapUtils.singleEntryMap(ProtobufField.class, new ProtobufFieldValue(2));
        logSourceMetricsKey = new EncodedField("logSourceMetrics", MapUtils.unmodifiable(logSourceMetricsProperties));
        HashMap globalMetricsProperties = MapUtils.singleEntryMap(ProtobufField.class, new ProtobufFieldValue(3));
        globalMetricsKey = new EncodedField("globalMetrics", MapUtils.unmodifiable(globalMetricsProperties));
        HashMap appNamespaceProperties = MapUtils.singleEntryMap(ProtobufField.class, new ProtobufFieldValue(4));
        appNamespaceKey = new EncodedField("appNamespace", MapUtils.unmodifiable(appNamespaceProperties));
    }

    public static final ClientMetricsEncoder instance = new ClientMetricsEncoder();

    @Override
    public final void encode(Object obj, Object target) throws IOException {
        // Both arguments are cast without checks, so any other type throws ClassCastException
        // before anything is added.
        StoreState state = (StoreState) obj;
        EncodingContext context = (EncodingContext) target;
        // The mapping is provider to window, entries to logSourceMetrics, handler to globalMetrics
        // and label to appNamespace, added in field-number order.
        context.add(windowKey, state.provider);
        context.add(logSourceMetricsKey, state.entries);
        context.add(globalMetricsKey, state.handler);
        context.add(appNamespaceKey, state.label);
    }
}
