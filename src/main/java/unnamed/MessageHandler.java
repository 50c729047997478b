/*
 * Handler callback whose kind picks one of two behaviours. Kind 0 rethrows the message object as a
 * throwable for what codes 0 and 1, and any other kind recycles the Resource carried by what code
 * 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler implements Handler.Callback {
    public final byte kind;

    public MessageHandler(byte b) {
        this.kind = b;
    }

    @Override
    public final boolean handleMessage(Message message) {
        boolean z;
        switch (this.kind) {
            case 0:
                int i = message.what;
                if (i == 0) {
                    throw StringUtils.asThrowable(message.obj);
                }
                // Returning false lets the Handler run its own handleMessage.
                if (i != 1) {
                    return false;
                }
                throw StringUtils.asThrowable(message.obj);
            default:
                if (message.what == 1) {
                    Resource resource = (Resource) message.obj;
                    resource.recycle();
                    z = true;
                } else {
                    z = false;
                }
                return z;
        }
    }
}
