package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Opens an image address over HTTP(S) as a stream (Glide's HttpUrlFetcher); cleanup closes the
 * stream and the connection.
 */
public final class UrlStreamFetcher implements StreamFetcher {
    public final UrlWrapper url;
    public final int timeoutMs;
    public HttpURLConnection connection;
    public InputStream stream;

    public UrlStreamFetcher(UrlWrapper url, int timeoutMs) {
        this.url = url;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public Object loadData() throws IOException {
        connection = (HttpURLConnection) url.toURL().openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            throw new IOException("Request failed " + status + ": " + connection.getResponseMessage());
        }
        stream = connection.getInputStream();
        return stream;
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) stream.close();
        } catch (IOException ignored) {
            // Nothing is left to release when closing fails.
        }
        if (connection != null) connection.disconnect();
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }
}
