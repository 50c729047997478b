package unnamed;

/**
 * Subtype of Tagged that adds no members of its own.
 */
public interface Marker extends Tagged {}
