/*
 * Holds one shared ModeEnum instance, exposed as DEFAULT_OPTIONS.
 */
package unnamed;

public abstract class Defaults4 {
    public static final ModeEnum DEFAULT_OPTIONS = new ModeEnum((byte) 11);
}
