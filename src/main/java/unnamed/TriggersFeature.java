package unnamed;

/** The triggers feature's flags: compute makes sure they are registered before they are read. */
public final class TriggersFeature {
    public static MeasurementFlag compute() {
        return MeasurementFlags.TRIGGERS_RECEIVER;
    }
}
