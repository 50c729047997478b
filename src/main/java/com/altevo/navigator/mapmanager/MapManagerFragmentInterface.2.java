package com.altevo.navigator.mapmanager;

/**
 * This is implemented by the download, buy and delete fragments that the activity hosts.
 */
public interface MapManagerFragmentInterface {
    /**
     * Returns true if the fragment consumed the back press.
     */
    boolean finishWizard();

    void onNextPressed();

    void refresh(boolean tryReconnect);

    void resetWizard();
}
