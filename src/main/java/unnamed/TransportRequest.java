package unnamed;

import java.net.URL;

/** One batch upload: where it goes, what it carries and the API key to send with it, if any. */
public final class TransportRequest {
    public final URL url;
    public final Object payload;
    public final String apiKey;

    public TransportRequest(URL url, Object payload, String apiKey) {
        this.url = url;
        this.payload = payload;
        this.apiKey = apiKey;
    }
}
