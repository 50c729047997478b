/*
 * Creates threads whose kind and name follow the code given at construction: 0 wraps the task in a
 * GlideRunnable, 1 yields a ModeThread, and any other value, such as the shared DEFAULT with 2,
 * makes a plain named thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final public class NamedThreadFactory implements ThreadFactory {
    final public static NamedThreadFactory DEFAULT = new NamedThreadFactory((byte) 2);

    public final byte code;

    public NamedThreadFactory(final byte code) {
        this.code = code;
    }

    final public Thread newThread(final Runnable r) {
        switch (code) {
            case 0: return new Thread(new GlideRunnable(r, (byte) 0), "glide-active-resources");
            case 1: return new ModeThread(r, "fonts-androidx");
            default: {
                // touches the flag holder so that it is initialized
                Object flagState = FlagState.value;
                return new Thread(r, "ProcessStablePhenotypeFlag");
            }
        }
    }
};
