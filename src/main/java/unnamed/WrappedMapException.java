/*
 * Carries a Throwable cause or an ErrorInfo2 as a NavigationException through the matching super
 * constructor.
 */
package unnamed;

public final class WrappedMapException extends NavigationException{

    public WrappedMapException(final Throwable cause) {
        super(cause);
    }

    public WrappedMapException(final ErrorInfo2 errorInfo) {
        super(errorInfo);
    }
}
