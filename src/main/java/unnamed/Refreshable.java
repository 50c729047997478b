package unnamed;

/**
 * A list screen that can rebuild its rows from the current data.
 */
public interface Refreshable {
    void refreshList();
}
