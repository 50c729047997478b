package unnamed;

/**
 * Screen whose drawer values a scheme editor ValueView edits (the scheme editor's EditActivity).
 */
public interface ValueChangedListener {
}
