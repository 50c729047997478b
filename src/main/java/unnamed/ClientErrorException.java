package unnamed;

/**
 * The server refused the request (4xx); the response is kept as the cause.
 */
public final class ClientErrorException extends ServerErrorException {
    public ClientErrorException(ErrorInfo2 response) {
        super(response);
    }
}
