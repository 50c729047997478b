package unnamed;

/**
 * Whether a released pan or zoom keeps moving and slows down, or stops at once.
 */
public final class InertiaHelper {
    public boolean enabled;
}
