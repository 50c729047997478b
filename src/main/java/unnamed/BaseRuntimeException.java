package unnamed;

/**
 * A request failed on the network: no connection, or no answer that could be read.
 */
public class BaseRuntimeException extends NavigationException {
    public BaseRuntimeException() {
        super();
    }

    public BaseRuntimeException(Throwable cause) {
        super(cause);
    }
}
