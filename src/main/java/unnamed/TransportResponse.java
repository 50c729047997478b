package unnamed;

import java.net.URL;

/**
 * Outcome of one upload: the HTTP status, the URL to retry at after a redirect (else null) and
 * how long the server asks to wait before the next request.
 */
public final class TransportResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public TransportResponse(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
