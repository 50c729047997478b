package unnamed;

/** Opens the data behind a source; the caller closes it. */
public interface ResourceSource {
    Object open() throws java.io.IOException;
}
