package unnamed;

/**
 * Every callback does nothing, and onMessage returns false for every message.
 */
public final class NoOpSpeechListener implements ResultListener4 {
    @Override // unnamed.ResultListener4
    public final void onReady(boolean z) {
    }

    @Override // unnamed.ResultListener4
    public final void onStart() {
    }

    @Override // unnamed.ResultListener4
    public final boolean onMessage(String str, String str2) {
        return false;
    }

    @Override // unnamed.ResultListener4
    public final void onError(int i) {
    }

    @Override // unnamed.ResultListener4
    public final void onException(Exception exc) {
    }
}
