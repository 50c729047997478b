/*
 * Reads and writes keyed values through DatabaseCalls.execute on one Database, wrapping each
 * method's arguments in a statement object tagged with a byte. Reads pass true then false as the
 * two flags and cast the result. Writes pass false then true. Every method first rejects a null
 * key or value through getClass(), which throws NullPointerException.
 */
package unnamed;

public final class SettingsStore {

    public final Database database;

    public SettingsStore(Database database) {
        this.database = database;
    }

    public final void updateString(StringEntry item, String value) {
        // The result is unboxed as a Number, so a null or non-numeric result throws here.
        value.getClass();
        ((Number)DatabaseCalls.execute(this.database,
                false, true, new ConstraintKey(item, value, (byte)6))
        ).intValue();
    }

    public final void putLong(String key, long value) {
        key.getClass();
        DatabaseCalls.execute(this.database,
                false, true, new LongKeyStatement(value, key, (byte)0));
    }

    public final void updateLong(String key, long value) {
        key.getClass();
        ((Number)DatabaseCalls.execute(this.database,
                false, true, new LongKeyStatement(value, key, (byte)1))
        ).intValue();
    }

    /**
     * The cast throws ClassCastException if the statement yields anything but a StringEntry or
     * null.
     */
    public final StringEntry getString(String key) {
        key.getClass();
        return (StringEntry)DatabaseCalls.execute(this.database,
                true, false, new KeyedStatement(key, (byte)9)
        );
    }

    public final ActionArgument getBlob(String key) {
        key.getClass();
        return (ActionArgument)DatabaseCalls.execute(this.database,
                true, false, new KeyedStatement(key, (byte)12)
        );
    }

    /**
     * Only the string is null-checked; the int argument cannot be null.
     */
    public final void putStringKey(int timestamp, String value) {
        value.getClass();
        DatabaseCalls.execute(this.database,
                false, true, new IntKeyStatement(timestamp, value));
    }

    public final void putStringById(int timestamp, String value) {
        value.getClass();
        DatabaseCalls.execute(this.database,
                false, true, new IntKeyStatement(value, timestamp, (byte)1));
    }

    public final DaoHelper cache = new DaoHelper((byte)4);
}
