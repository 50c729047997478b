package unnamed;

import android.os.Bundle;

import java.util.HashMap;

/**
 * One remote message as the messaging service hands it on: its data payload, the string extras of
 * the intent that delivered it.
 */
public final class IncomingMessage {
    private final HashMap<String, String> data = new HashMap<>();

    public IncomingMessage(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof String) {
                    data.put(key, extras.getString(key));
                }
            }
        }
    }

    public HashMap<String, String> getData() {
        return data;
    }
}
