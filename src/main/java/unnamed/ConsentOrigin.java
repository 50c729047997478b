package unnamed;

/**
 * Where a consent setting came from; each origin is written as one character of the consent
 * string (OwnerHolder type 29).
 */
public enum ConsentOrigin {
    UNSET('0'),
    MANIFEST('3'),
    INITIALIZATION('4'),
    API('5'),
    TCF('7');

    public final char code;

    ConsentOrigin(char code) {
        this.code = code;
    }
}
