package unnamed;

import android.os.Bundle;

/**
 * Receives either an error code or a result bundle from a service call.
 */
public interface ServiceCallback {
    void onErrorCode(int resultCode);

    void onResult(Bundle result);
}
