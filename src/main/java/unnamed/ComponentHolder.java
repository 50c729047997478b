/*
 * Pairs a fixed tint state owner with a replaceable tint callback.
 */
package unnamed;

public final class ComponentHolder {
    public TintCallback listener;
    public final TintState owner;

    public ComponentHolder(TintState owner) {
        this.owner = owner;
    }
}
