/*
 * Adds no members to SchemaHolderBase; implementing it only means implementing that interface.
 */
package unnamed;

public interface SchemaHolder extends SchemaHolderBase
{
}
