package unnamed;

/**
 * Declaration order sets ordinal(), so reordering constants changes their ordinals.
 */
public enum SdkFeature {
    /** Crashlytics */
    CRASHLYTICS,

    /** Perf */
    PERFORMANCE,

    MATT_SAYS_HI
}
