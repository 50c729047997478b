/*
 * An empty subclass of ValueAccessor that adds no fields or methods.
 */
package unnamed;

public final class EmptyResult extends ValueAccessor
{
}
