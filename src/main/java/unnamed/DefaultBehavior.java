/*
 * A subclass of x51 that adds nothing, so it behaves exactly like x51.
 */
package unnamed;

public final class DefaultBehavior extends x51 {
}
