/*
 * An abstract, empty subtype of CursorErrors that adds no members.
 */
package unnamed;

public abstract class AbstractSupportBase extends CursorErrors {
}
