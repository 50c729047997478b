/*
 * Holds one shared ServiceHelper instance built with byte argument 29.
 */
package unnamed;

public abstract class ConstantsHolder {

    public static final ServiceHelper DEFAULT = new ServiceHelper((byte) 29);
}
