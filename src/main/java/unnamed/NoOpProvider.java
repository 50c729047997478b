/*
 * Shared AbstractLogger singleton exposed through INSTANCE, built once in the static initializer;
 * its text form is "No-op Provider".
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NoOpProvider extends AbstractLogger {

    public static final NoOpProvider INSTANCE;

    static {
        NoOpProvider provider = new NoOpProvider();
        new AtomicBoolean();

        INSTANCE = provider;
    }

    @Override
    public String toString() {
        return "No-op Provider";
    }

}
