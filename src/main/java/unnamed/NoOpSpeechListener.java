/*
 * Implements every ResultListener4 callback with an empty body, and onMessage always returns
 * false, so this listener reacts to no event.
 */
package unnamed;

public final class NoOpSpeechListener implements ResultListener4 {
    @Override // unnamed.ResultListener4
    public final void onReady(boolean readyState) {
    }

    @Override // unnamed.ResultListener4
    public final void onStart() {
    }

    @Override // unnamed.ResultListener4
    public final boolean onMessage(String topic, String msg) {
        return false;
    }

    @Override // unnamed.ResultListener4
    public final void onError(int errCode) {
    }

    @Override // unnamed.ResultListener4
    public final void onException(Exception e) {
    }
}
