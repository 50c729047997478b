package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The registry the measurement flags are created in, one flag per name. */
public final class MeasurementFlagSource {
    public static final MeasurementFlagSource registry = new MeasurementFlagSource();
    public final Map<String, MeasurementFlag> flags = new LinkedHashMap<>();

    public synchronized MeasurementFlag createFlag(String name, boolean defaultValue) {
        MeasurementFlag flag = flags.get(name);
        if (flag == null) {
            flag = new MeasurementFlag(name, defaultValue);
            flags.put(name, flag);
        }
        return flag;
    }
}
