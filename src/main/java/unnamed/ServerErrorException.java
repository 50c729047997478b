package unnamed;

/**
 * The server answered with an error status (5xx); the response is kept as the cause.
 */
public class ServerErrorException extends NavigationException {
    public ServerErrorException(ErrorInfo2 response) {
        super(response);
    }
}
