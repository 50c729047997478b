/*
 * Pairs a given MessageDigest with its own StateVerifier, created per instance and returned by
 * getRegistry.
 */
package unnamed;

import java.security.MessageDigest;

public final class DigestHolder implements RegistryOwner {
    public final MessageDigest digest;
    public final StateVerifier registry = new StateVerifier();

    public DigestHolder(MessageDigest md) {
        digest = md;
    }

    @Override
    public final StateVerifier getRegistry() {
        return registry;
    }
}
