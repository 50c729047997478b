/*
 * Holds one boolean flag, built by the shared factory, defaulting to false.
 */
package unnamed;

public final class ExperimentFlags {
  public static final BooleanFlag FLAG =
      FlagFactory.instance.createBooleanFlag(
          "45767976",
          false);
}
