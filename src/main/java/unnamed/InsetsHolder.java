/*
 * Holds one InsetsSource, fixed at construction by the final field.
 */
package unnamed;

public final class InsetsHolder {
    public final InsetsSource insets;

    public InsetsHolder(InsetsSource insets) {
        this.insets = insets;
    }
}
