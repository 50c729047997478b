package unnamed;

import android.os.Bundle;

/** Receives an event logged by a measurement session: its origin, name and parameters. */
public interface PropertyOwner {
    void onSessionEvent(String origin, String name, Bundle params);
}
