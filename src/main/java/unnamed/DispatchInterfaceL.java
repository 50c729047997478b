package unnamed;

import java.security.MessageDigest;

/** Adds an option's value to a cache key digest. */
public interface DispatchInterfaceL {
    void updateDigest(byte[] seed, Object value, MessageDigest digest);
}
