package unnamed;

/**
 * Thrown to indicate a validation error happened.
 */
public abstract class ValidationException extends IllegalArgumentException {

    /**
     * Unchecked, since it extends IllegalArgumentException, so no throws clause is needed.
     */
    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
