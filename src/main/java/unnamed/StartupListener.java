package unnamed;

/**
 * Receives the start-up stages the init thread publishes (NavigatorApplication.addInitListener).
 * Called on the init thread; a stage that waits for the user is released with
 * NavigatorApplication.continueInit(stage).
 */
public interface StartupListener
{
    void onStage(StartupStage stage);
}
