package unnamed;

import java.util.List;

/**
 * A network response as the request queue hands it on: status code, body, whether the server
 * answered "not modified", and the response headers.
 */
public final class ErrorInfo2 {
    public final int statusCode;
    public final byte[] data;
    public final boolean notModified;
    public final List headers;

    public ErrorInfo2(int statusCode, byte[] data, boolean notModified, List headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.notModified = notModified;
        this.headers = headers;
    }
}
