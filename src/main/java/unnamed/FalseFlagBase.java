/*
 * FlagHolder whose final isEnabled always returns false, so subclasses cannot turn it on.
 */
package unnamed;

public abstract class FalseFlagBase extends FlagHolder {
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
