/*
 * Holds three audience-filter timestamp flags, each created once by the registry's flag factory
 * under its measurement.audience key and defaulting to false.
 */
package unnamed;

public final class MeasurementFlags2 {// measurement flags for audience filter timestamps
    public static final BooleanFlag refreshEventCountFiltersTimestamp;
    public static final BooleanFlag useBundleEndTimestampForNonSequenceFilters;
    public static final BooleanFlag useBundleTimestampForEventCountFilters;

    static {
        // The registry's factory must already be set when this class loads, because the flags are
        // built in this static block.
        FlagFactory2 f = FactoryRegistry.flagFactory;
        refreshEventCountFiltersTimestamp = f.createFlag("measurement.audience.refresh_event_count_filters_timestamp", false);
        useBundleEndTimestampForNonSequenceFilters = f.createFlag("measurement.audience.use_bundle_end_timestamp_for_non_sequence_property_filters", false);
        useBundleTimestampForEventCountFilters = f.createFlag("measurement.audience.use_bundle_timestamp_for_event_count_filters", false);
    }
}
