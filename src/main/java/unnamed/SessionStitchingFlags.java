package unnamed;

/**
 * Holds the session stitching token feature flag.
 */
public final class SessionStitchingFlags {

    /** Flag used to do remote configuration of SessionStitchingToken. */
    public static final BooleanFlag sessionStitchingTokenEnabled = FlagRegistry.factory.createFlag("measurement.session_stitching_token_enabled", false);
}
