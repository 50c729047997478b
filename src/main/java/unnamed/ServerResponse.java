package unnamed;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;

/** The logging server's reply: how long to wait before the next request. */
public final class ServerResponse {
    public final long nextRequestWaitMillis;

    public ServerResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    /** Reads {"nextRequestWaitMillis": n}; other fields are skipped, a missing wait reads as 0. */
    public static ServerResponse fromJson(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        try {
            json.beginObject();
            while (json.hasNext()) {
                if (json.nextName().equals("nextRequestWaitMillis")) {
                    return new ServerResponse(json.peek() == android.util.JsonToken.STRING ? Long.parseLong(json.nextString()) : json.nextLong());
                }
                json.skipValue();
            }
            return new ServerResponse(0L);
        } finally {
            json.close();
        }
    }
}
