package com.altevo.navigator.mapmanager;

/**
 * Methods the wizard clients should implement.
 */
public interface MapManagerFragmentInterface {

    /**
     * Called when the wizard is moving to its first screen.
     */
    void resetWizard();

    /**
     * Called when the "Next" button is pressed.
     */
    void onNextPressed();

    /**
     * Advances to the next screen of the wizard.
     */
    void advanceWizard(boolean from_menu);

    /**
     * Finishes the wizard process.
     */
    boolean finishWizard();

    /**
     * Called when the network connection comes back, to redo what needs the connection.
     */
    void refresh(boolean tryReconnect);

}
