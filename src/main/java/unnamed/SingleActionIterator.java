/*
 * Yields one fixed settings action string exactly once, then fails through Preconditions2 on any
 * further next call.
 */
package unnamed;

public final class SingleActionIterator extends AbstractList2 {
  public boolean consumed;

  @Override
  public final boolean hasNext() {
    // XOR with true negates consumed, so this stays true only until next has run once.
    return consumed ^ true;
  }

  @Override
  public final Object next() {
    if (!consumed) {
      consumed = true;
      return "android.settings.SETTINGS_EMBED_DEEP_LINK_ACTIVITY";
    } else {
      Preconditions2.failNoSuchElement();
      return null;
    }
  }

  public SingleActionIterator(byte b) {
    super(b);
  }
}
