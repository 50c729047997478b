/*
 * Each add method calls checkMutable, builds the passed builder and appends the result to the
 * target, cast to RecordList.
 */
package unnamed;

public final class EntryBuilder extends BaseChannel {
    public final void addEntry(ProductDetailsBuilder entry) {
        checkMutable();
        RecordList.appendEntry((RecordList) this.target, (ProductDetails) entry.build());
    }

    public final void addRecord(RecordHandle record) {
        checkMutable();
        RecordList.appendRecord((RecordList) this.target, (RecordValue) record.build());
    }

    public EntryBuilder(LiteMessage message) {
        super(message);
    }
}
