/*
 * A mutable boolean holder that starts false, so code given the holder can change the shared
 * value.
 */
package unnamed;

public final class Flag {
    public boolean value;

    public Flag() {
        this.value = false;
    }
}
