package unnamed;

import com.google.android.gms.tasks.Task;

import android.content.Context;
import android.util.Pair;

/**
 * Service client built on AuthServiceBase, whose send wraps the channel string in a FilterText
 * runner. It builds the call through ServiceCall.builder and executes it with 0, returning the
 * Task.
 */
public final class MessageSender extends AuthServiceBase {
    public static final int DEFAULT_ID = 0;

    public MessageSender(Context context, ServiceHelper policy, ClientSettings clientSettings, ConnectionSettings flags) {
        super(context, policy, clientSettings, flags);
    }

    static {
        // The created Pair is not stored anywhere.
        Pair.create(new ClientFactory((byte) 28), Preconditions2.wrap(null));
    }

    public final Task send(String channel) {
        ServiceCallBuilder builder = ServiceCall.builder();
        builder.runner = new FilterText(channel, (byte) 4);
        return execute(0, builder.build());
    }
}
