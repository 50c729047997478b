package unnamed;

/** Told when the app comes to the foreground and when it goes to the background. */
public interface SessionSource {
    void onForeground();

    void onBackground();
}
