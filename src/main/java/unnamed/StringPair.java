/*
 * Mutable holder for two strings, both null until they are set.
 */
package unnamed;

public final class StringPair {
    public String first;
    public String second;
}
