package unnamed;

/** Reads a {@link ConnectionState} back from its stored character. */
public final class StateFactory {
    private StateFactory() {
    }

    /** An unknown character reads as UNINITIALIZED. */
    public static ConnectionState fromChar(char c) {
        for (ConnectionState state : ConnectionState.values()) {
            if (state.code == c) {
                return state;
            }
        }
        return ConnectionState.UNINITIALIZED;
    }
}
