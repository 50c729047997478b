package unnamed;

/** Passes a piece of text on to where it is handled. */
public interface TextForwarder {
    void forward(String text);
}
