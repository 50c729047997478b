/*
 * Checked exception carrying an error code and an Intent, with a fixed message that Google Play
 * Services is unavailable.
 */
package unnamed;

import android.content.Intent;

public final class ServiceUnavailableException extends Exception {
    public final Intent intent;
    public final int errorCode;

    public ServiceUnavailableException(int errorCode, Intent intent) {
        super("Google Play Services not available");
        this.intent = intent;
        this.errorCode = errorCode;
    }
}
