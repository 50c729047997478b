package unnamed;

public abstract class IntConstants {
  /**
   * Always 0; it is set in the static block rather than as a compile-time constant.
   */
  public static final int VALUE;

  static {
    VALUE = 0;
    // Reading the field makes sure its class is initialized
    int initialized = CoroutineDefaults.VALUE;
  }
}
