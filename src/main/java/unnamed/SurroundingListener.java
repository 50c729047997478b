package unnamed;

/**
 * Screen that SurroundingActivity reports the chosen label surrounding to (the scheme editor's
 * EditActivity, which the list click casts it to).
 */
public interface SurroundingListener {
}
