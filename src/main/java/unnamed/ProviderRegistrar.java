/*
 * Accepts Provider instances through a single register method.
 */
package unnamed;

public interface ProviderRegistrar {
    void register(Provider provider);
}
