/*
 * Base for loggers: log does nothing, and the level and handler getters return fixed default
 * values.
 */
package unnamed;

import java.util.logging.Level;

public abstract class AbstractLogger {
    public void log(String str, Level level, boolean z) {
    }

    public i23 getLogLevel() {
        return i23.c;
    }

    public IntProperties getLogHandler() {
        return DefaultProperties.INSTANCE;
    }
}
