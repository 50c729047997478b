package com.altevo.navigator.otis;

/**
 * Callback defined to get notified when an OtisLocation data set is loaded completely.
 */
public interface OtisListener {
    /**
     * Called before loading begins; onOtisFinihLoading follows with the outcome.
     */
    public void onOtisStartLoading();
    public void onOtisFinihLoading(boolean success);
}
