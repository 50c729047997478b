package unnamed;

import android.os.Bundle;

/**
 * One request to the Google Play services messenger: its id (to match the answer), what (2 = one-way acknowledgement) and
 * data.
 */
public final class MessageRequest {
    public final int id;
    public final int what;
    public final Bundle data;
    public final byte kind;

    public MessageRequest(int id, int what, Bundle data, byte kind) {
        this.id = id;
        this.what = what;
        this.data = data;
        this.kind = kind;
    }
}
