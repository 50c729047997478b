/*
 * Abstract CursorErrors subtype that declares no members of its own.
 */
package unnamed;

public abstract class ChainedTaskBase extends CursorErrors {
}
