/*
 * Holds one shared FilterText token built from NO_OWNER with code 3.
 */
package unnamed;

public abstract class OwnerConstants {
    public static final FilterText NO_OWNER_TOKEN = new FilterText("NO_OWNER", (byte) 3);
}
