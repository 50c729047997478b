/*
 * Sets insets on the inherited builder after converting both the type and the Insets value to
 * their platform forms.
 */
package unnamed;

public class WindowInsetsHandler extends WindowInsetsBuilder {
    public WindowInsetsHandler(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
    }

    public WindowInsetsHandler() {
    }

    @Override
    public void applyInsets(int type, Insets insets) {
        this.builder.setInsets(InsetsUtil.toPlatformType(type), insets.toPlatformInsets());
    }
}
