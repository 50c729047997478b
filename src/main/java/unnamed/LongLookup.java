/*
 * Looks up a single Long by string key through a DbHelper query against the given database. The
 * cache is built at construction with kind 1; lookupLong uses only the repository.
 */
package unnamed;

public final class LongLookup
{
    public final Database repository;

    public final QueryCache cache;

    public LongLookup(Database repository)
    {
        super();
        this.repository = repository;

        int kind = 1;
        this.cache = new QueryCache((byte) kind);
    }

    public final Long lookupLong(final String input)
    {
        Database database = this.repository;
        boolean param1 = true;
        boolean param2 = false;

        QueryBinding lookupDataItem = new QueryBinding(input, (byte) 4);
        // The query binding wraps the input with type 4, and the result record is cast straight to
        // Long.
        Object record = DbHelper.runQuery(database, param1, param2, lookupDataItem);

        return (Long) record;
    }
}
