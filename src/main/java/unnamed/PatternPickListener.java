package unnamed;

/**
 * Screen that PatternActivity reports the chosen fill pattern to (the scheme editor's
 * EditActivity, which the list click casts it to).
 */
public interface PatternPickListener {
}
