/*
 * Callback for an operation's start, failure with an IOException, and completion.
 */
package unnamed;

import java.io.IOException;

public interface ResultListener {
    public void onStart();
    public void onError(IOException exception);
    public void onComplete();
}
