/*
 * Value wrapper around a privacy request, with equals and hashCode both delegating to that
 * request.
 */
package unnamed;

public final class ExternalPrivacyContext extends PrivacyContext {
    public final PrivacyRequest prequest;

    public ExternalPrivacyContext(PrivacyRequest prequest) {
        this.prequest = prequest;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PrivacyContext) {
            return this.prequest.equals(((ExternalPrivacyContext) ((PrivacyContext) o)).prequest);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XORing the request hash with a fixed constant keeps equal requests at equal hashes,
        // which matches equals.
        return 1000003 ^ this.prequest.hashCode();
    }

    @Override
    public final String toString() {
        return "ExternalPrivacyContext{prequest=" + this.prequest + "}";
    }
}
