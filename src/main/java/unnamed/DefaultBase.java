/*
 * Final subclass of NavigationException that adds no members.
 */
package unnamed;

public final class DefaultBase extends NavigationException {
}
