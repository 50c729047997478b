package unnamed;

/** Work run as one unit, for example inside a database transaction; returns its result. */
public interface TaskOwner {
    Object execute();
}
