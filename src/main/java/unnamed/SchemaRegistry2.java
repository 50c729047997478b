/*
 * Keeps one ProtoSchema per message class in a process-wide singleton. schemaFor checks the
 * concurrent map first. On a miss it validates the class, gets its MessageInfo2 from the factory
 * held by messageInfoFactory, builds the matching schema kind and publishes it with putIfAbsent.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry2 {
    public static final SchemaRegistry2 INSTANCE = new SchemaRegistry2();
    public final ConcurrentHashMap schemas = new ConcurrentHashMap<>();
    public final DispatchAdapter messageInfoFactory = new DispatchAdapter((byte) 2);

    public final ProtoSchema schemaFor(final Class c) {
        // A null class is reported before any map access, and the method returns null after the
        // report.
        if (c == null) {
            NullArgumentErrors.reportNull("messageType");
            return null;
        }
        ProtoSchema schema = (ProtoSchema) this.schemas.get(c);
        if (schema == null) {
            // Classes outside tg3 must extend SchemaConstants.liteClass when that is set. When it
            // is null the check is skipped.
            if (!tg3.class.isAssignableFrom(c)) {
                final Class allowableMessageBase = SchemaConstants.liteClass;
                if (allowableMessageBase != null && !allowableMessageBase.isAssignableFrom(c)) {
                    Logger2.reportArgumentError("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                    return null;
                }
            }
            final fi3 factory = (fi3) this.messageInfoFactory.target;
            final MessageInfo2 info = factory.infoFor(c);
            final int flags = info.flags;
            // Bit 0x2 of the flags picks a GeneratedMessageSchema built from the default instance.
            // Without it, a FieldTableSchema is made from the field info.
            final boolean usesSetSchema = (flags & 0x2) == 0x2;
            if (!usesSetSchema) {
                jl3 fullSchema;
                // tg3 subclasses pair with the full schema and the merging list handler. Other
                // classes pair with the lite schema and the default list handler.
                if (tg3.class.isAssignableFrom(c)) {
                    final ListFieldMerger listSchema = ListFieldSupport.mergingHandler;
                    fullSchema = SchemaConstants.fullSchema;
                    schema = FieldTableSchema.create(info, listSchema, fullSchema);
                }
                else {
                    final ListFieldHandler listHandler = ListFieldSupport.defaultHandler;
                    fullSchema = SchemaConstants.liteSchema;
                    // flag bit 0 requires the lite registry to be loaded
                    if ((info.flags & 0x1) != 0x0 && og3.liteRegistry == null) {
                        Logger2.reportStateError("Protobuf runtime is not correctly loaded.");
                        return null;
                    }
                    schema = FieldTableSchema.create(info, listHandler, fullSchema);
                }
            }
            else if (tg3.class.isAssignableFrom(c)) {
                final jl3 fullSchema2 = SchemaConstants.fullSchema;
                schema = new GeneratedMessageSchema(fullSchema2, og3.fullRegistry, info.defaultInstance);
            }
            else {
                final jl3 liteSchema2 = SchemaConstants.liteSchema;
                final mg3 liteRegistry2 = og3.liteRegistry;
                if (liteRegistry2 == null) {
                    Logger2.reportStateError("Protobuf runtime is not correctly loaded.");
                    return null;
                }
                schema = new GeneratedMessageSchema(liteSchema2, liteRegistry2, info.defaultInstance);
            }
            // Two threads that miss at once may both build a schema. putIfAbsent keeps the first
            // one stored, and the loser returns that one, so callers end up sharing one instance
            // per class.
            final ProtoSchema existing = (ProtoSchema) this.schemas.putIfAbsent(c, schema);
            if (existing != null) {
                return existing;
            }
        }
        return schema;
    }
}
