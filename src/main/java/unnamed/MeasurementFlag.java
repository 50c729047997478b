package unnamed;

/** One boolean flag of the measurement engine, with its name and default value. */
public final class MeasurementFlag {
    public final String name;
    public final boolean defaultValue;

    public MeasurementFlag(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
