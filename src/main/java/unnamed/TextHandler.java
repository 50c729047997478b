package unnamed;

/** Handles a piece of text, such as an entered name. */
public interface TextHandler {
    void handle(String text);
}
