/*
 * Holds two shared, distinct instances of this Preconditions subclass.
 */
package unnamed;

public final class DefaultSingletons extends Preconditions {

    public static final DefaultSingletons DEFAULT_INSTANCE = new DefaultSingletons();
    public static final DefaultSingletons ALT_INSTANCE = new DefaultSingletons();
}
