/*
 * Registers two boolean flags by name with MeasurementFlagSource.registry at class load, each
 * defaulting to false.
 */
package unnamed;

public final class MeasurementFlags {
    public static final MeasurementFlag EDPB_SERVICE_FLAG = MeasurementFlagSource.registry.createFlag("measurement.edpb.service", false);
    public static final MeasurementFlag TRIGGERS_RECEIVER = MeasurementFlagSource.registry.createFlag("measurement.triggers.receiver", false);
}
