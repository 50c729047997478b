/*
 * Holds an immutable default ProtoMessage and a tg3 instance made from it. getOrCreateInstance
 * freezes that instance in place the first time it is still mutable, then returns it. clone builds
 * a new object through the default instance's dynamicMethod and hands it the already-frozen
 * instance.
 */
package unnamed;

public final class LazyMessage implements Cloneable
{
    public final ProtoMessage defaultInstance;
    public tg3 instance;
    
    public LazyMessage() {
        final ProtoMessage message = ProtoMessage.getDefaultInstance();
        this.defaultInstance = message;
        // The default instance must be immutable, and a mutable one is reported as an argument
        // error.
        if (this.defaultInstance.isMutable()) {
            Logger2.reportArgumentError("Default instance must be immutable.");
            throw null;
        }
        this.instance = this.defaultInstance.newMutableInstance();
    }
    
    public final tg3 getOrCreateInstance() {
        final boolean mutable = this.instance.isMutable();
        final tg3 instance = this.instance;
        if (!mutable) {
            return instance;
        }
        instance.getClass();
        // Freezing goes through the registry's schema for the runtime class, then the instance is
        // marked. Later calls see it is not mutable and return it at once.
        SchemaRegistry2.INSTANCE.schemaFor(instance.getClass()).makeImmutable(instance);
        instance.markImmutable();
        return this.instance;
    }
    
    @Override
    public final Object clone() {
        final LazyMessage copy = (LazyMessage)this.defaultInstance.dynamicMethod(5);
        // Because getOrCreateInstance runs first, the copy receives an instance already marked
        // immutable.
        copy.instance = this.getOrCreateInstance();
        return copy;
    }
}
