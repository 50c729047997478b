package unnamed;

/**
 * Connection of Room's driver over one open database (SupportSQLiteConnection).
 */
public final class DecoderStreamImpl implements ConnectionSource {
    public final Operation db;

    public DecoderStreamImpl(Operation db) {
        this.db = db;
    }

    @Override
    public SqlStatement prepareStatement(String sql) {
        return db.prepare(sql);
    }

    @Override
    public void close() throws Exception {
        db.close();
    }
}
