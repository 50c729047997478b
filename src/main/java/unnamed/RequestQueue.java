package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests that wait for a connection: restartAll runs each of them again.
 */
public final class RequestQueue {
    public final List<Runnable> requests = new ArrayList<>();

    public void restartAll() {
        for (Runnable request : new ArrayList<>(requests)) {
            request.run();
        }
    }
}
