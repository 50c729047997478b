/*
 * An IOException with a mutable recoverable flag, which stays false unless set after construction.
 */
package unnamed;

import java.io.IOException;

public class NavigationIOException extends IOException {
    public boolean recoverable;

    public NavigationIOException(String str) {
        super(str);
    }

    public NavigationIOException(String str, Throwable cause) {
        super(str, cause);
    }
}
