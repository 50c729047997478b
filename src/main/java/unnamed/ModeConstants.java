/*
 * Holds one shared default ModeEnum, created once with code 6.
 */
package unnamed;

public abstract class ModeConstants {
    public static final ModeEnum defaultMode = new ModeEnum((byte) 6);
}
