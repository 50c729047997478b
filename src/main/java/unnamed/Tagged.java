package unnamed;

/**
 * An item a Listener is told about when it is added or removed; Marker names a subtype of it.
 */
public interface Tagged {}
