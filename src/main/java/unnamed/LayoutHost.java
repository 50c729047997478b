/*
 * Single shared instance of the base layout behavior, adding no members.
 */
package unnamed;

public final class LayoutHost extends BaseLayoutBehavior {
    public static final LayoutHost INSTANCE = new LayoutHost();
}
