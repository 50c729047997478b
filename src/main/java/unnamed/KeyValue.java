/*
 * Pairs a string key with a string value; a null key throws NullPointerException.
 */
package unnamed;

public final class KeyValue {

    public final String key;
    public final String value;

    public KeyValue(String key, String value) {
        if (key == null) throw null;
        this.key = key;
        this.value = value;
    }
}
