/*
 * A call whose execute marks it executed and hands its site and args to CallFactory.
 */
package unnamed;

/**
 * One instance per call; execute is inherited from BaseCall.
 */
public final class CachedCall extends BaseCall {
  public CachedCall(int callSize) {
    super(callSize);
  }

  @Override
  public final CallResult execute() {
    // The flag is set before the factory runs, so it stays set even if create throws.
    executed = true;
    return CallFactory.create(site, args);
  }
}
