// Stand-in for the HERE SDK (not served on Maven Central): an online search service that can't be
// had here. Only the members the app calls; no server is reached, so searches find nothing unless
// a test feeds places through SearchEngine.FEED.
package com.here.sdk.core.errors;

public final class InstantiationErrorException extends Exception {
    public enum Error { ILLEGAL_ARGUMENTS, MISSING_SHARED_SDK_ENGINE }

    public final Error error;

    public InstantiationErrorException(Error error) {
        super(error.name());
        this.error = error;
    }
}
