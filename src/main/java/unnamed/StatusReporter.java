package unnamed;

/** Receives a short status word, such as "stopped", from the thread it watches. */
public interface StatusReporter {
    void report(String status);
}
