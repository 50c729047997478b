package unnamed;

import java.io.InputStream;
import java.util.List;

/**
 * The answer of the server: status, headers (name, value pairs), body length (-1 when unknown) and body stream.
 */
public final class HttpResponse {
    public final int statusCode;
    public final List headers;
    public final int contentLength;
    public final InputStream body;

    public HttpResponse(int statusCode, List headers, int contentLength, InputStream body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.body = body;
    }
}
