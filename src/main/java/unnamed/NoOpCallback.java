/*
 * Declares no members, so it has only what Callback provides.
 */
package unnamed;

public final class NoOpCallback implements Callback {
}
