package unnamed;

/** A consent setting as stored in one character: '-' not set, '+' by policy, '0' denied, '1' granted. */
public enum ConnectionState {
    UNINITIALIZED('-'),
    POLICY('+'),
    DENIED('0'),
    GRANTED('1');

    public final char code;

    ConnectionState(char code) {
        this.code = code;
    }
}
