/*
 * Checked exception built from an integer code, with no message or cause.
 */
package unnamed;

public final class ErrorCodeException extends Exception {
    public ErrorCodeException(int i) {
    }
}
