package unnamed;

import android.util.Pair;

import androidx.preference.Preference;

import com.altevo.navigator.preferences.MapManagerPreferenceFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Kind 0: the "delete map data" entry of the map manager settings opens the map manager in delete mode. Every instance
 * also serves as the HTTP stack of the network requests (performRequest).
 */
public final class ObjectFactory implements Preference.OnPreferenceClickListener {
    public final byte kind;
    public final Object owner;

    public ObjectFactory(MapManagerPreferenceFragment fragment) {
        this.kind = 0;
        this.owner = fragment;
    }

    public ObjectFactory(byte kind) {
        this.kind = kind;
        this.owner = null;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        MapManagerPreferenceFragment.dispatchAction("DELETE");
        return true;
    }

    /**
     * Sends the GET request with the extra headers; the body is null when the answer has none (1xx, 204, 304).
     */
    public HttpResponse performRequest(QueuedRequest request, Map<String, String> additionalHeaders) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        int statusCode = connection.getResponseCode();
        if (statusCode == -1) {
            connection.disconnect();
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<Pair<String, String>> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new Pair<>(field.getKey(), value));
                }
            }
        }
        boolean hasBody = (statusCode < 100 || statusCode >= 200) && statusCode != 204 && statusCode != 304;
        if (!hasBody) {
            connection.disconnect();
            return new HttpResponse(statusCode, headers, -1, null);
        }
        InputStream body = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new HttpResponse(statusCode, headers, connection.getContentLength(), body);
    }
}
