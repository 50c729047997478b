package unnamed;

/**
 * Which platform value a library-version entry reports: 6 the target SDK, 7 the minimum SDK, 8 the
 * device form, any other kind the installer package.
 */
public final class PlatformValueExtractor {
    public final byte kind;

    public PlatformValueExtractor(byte kind) {
        this.kind = kind;
    }
}
