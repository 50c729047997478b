/*
 * Sets DEFAULT_VALUE to 0; the static block also reads CoroutineDefaults.VALUE without keeping it.
 */
package unnamed;

public abstract class CoroutineConstants {
    public static final int DEFAULT_VALUE;

    static {
        int defaultValue = 0;
        DEFAULT_VALUE = defaultValue;
        int defaultsValue = CoroutineDefaults.VALUE;
    }
}
