/*
 * Immutable pair of a name string and a value string, both fixed at construction.
 */
package unnamed;

public final class LabelPair {
    public final String name;
    public final String value;

    public LabelPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
