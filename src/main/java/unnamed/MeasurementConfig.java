package unnamed;

/** Flag values of the measurement engine: each flag gives its own default. */
public final class MeasurementConfig {
    public boolean isEnabled(String appId, MeasurementFlag flag) {
        return flag.defaultValue;
    }
}
