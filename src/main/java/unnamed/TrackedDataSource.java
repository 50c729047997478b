/*
 * DataSourceBase over a serializer. Its descriptor is a RecordSource built once in the constructor
 * from SourceRegistry's default schema and the serializer's own descriptor.
 */
package unnamed;

public final class TrackedDataSource extends DataSourceBase {
    public final RecordSource recordSource;

    @Override
    public final TypeDescriptor getDescriptor() {
        return this.recordSource;
    }

    public TrackedDataSource(KSerializer kSerializer) {
        super(kSerializer);
        SourceRegistry sourceRegistry = SourceRegistry.INSTANCE;
        this.recordSource = new RecordSource(SourceRegistry.DEFAULT_SCHEMA, kSerializer.createDescriptor());
    }
}
