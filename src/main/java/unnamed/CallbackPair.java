/*
 * Holds one PrimaryCallback and one SecondaryCallback in final fields that are set once at
 * construction.
 */
package unnamed;

public final class CallbackPair {
    public final PrimaryCallback first;
    public final SecondaryCallback second;

    public CallbackPair(PrimaryCallback one, SecondaryCallback two) {
        this.first = one;
        this.second = two;
    }
}
