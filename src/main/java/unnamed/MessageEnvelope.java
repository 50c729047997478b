package unnamed;

import android.content.Intent;

/**
 * A cloud message as it was received: the intent that delivered it.
 */
public final class MessageEnvelope {
    public final Intent intent;

    public MessageEnvelope(Intent intent) {
        this.intent = intent;
    }
}
