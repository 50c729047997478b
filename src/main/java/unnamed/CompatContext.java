/*
 * Exception type built from an ErrorInfo2 that passes it straight to NavigationException.
 */
package unnamed;

public final class CompatContext extends NavigationException {
    public CompatContext(ErrorInfo2 detailedError) {
        super(detailedError);
    }
}
