/*
 * Base class whose default answers report nothing enabled and no supported values.
 */
package unnamed;

public abstract class CapabilityBase {
    public boolean isEnabled() {
        return false;
    }

    public boolean supports(int[] iArr) {
        return false;
    }
}
