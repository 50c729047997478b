package unnamed;

import java.util.Objects;

public final class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String str, String str2) {
        Objects.requireNonNull(str);
        this.key = str;
        this.value = str2;
    }
}
