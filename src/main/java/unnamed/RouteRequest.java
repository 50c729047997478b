/*
 * Message type describing a request: a timestamp, a count and a flag, five nested info messages,
 * several strings, five object lists and a number list. Presence of the scalar and nested fields
 * is tracked as bits in bitField. Repeated fields start out sharing immutable empty lists and are
 * replaced by mutable copies only when written. dynamicMethod serves the AbstractMessage machinery
 * with instances, builders, the default instance, schema info and a parser built on first use.
 */
package unnamed;

import java.util.List;

public final class RouteRequest extends AbstractMessage {
    private int bitField;
    private long timestamp;
    private int count;
    private boolean enabled;
    private PrimaryInfo primary;
    private SecondaryInfo secondary;
    private FooterInfo footer;
    private OptionsInfo options;
    private ExtraInfo extra;

    private String title = "";
    private ProtoList sharedList;
    private ProtoList items;
    private ProtoList tags;
    private String note;
    private ProtoList entries;
    private ProtoList links;
    private String host;
    private String path;
    private NumberList weights;

    /**
     * Every object list aliases the one sharedList empty instance, and weights starts as the empty
     * number list, so a fresh message has no list storage of its own until a setter copies one.
     */
    public RouteRequest() {
        sharedList = ObjectArrayList.EMPTY_LIST;
        items = sharedList;
        tags = sharedList;
        note = "";
        entries = sharedList;
        links = sharedList;
        host = "";
        path = "";
        weights = NumberArrayList.EMPTY_LIST;
    }

    public static RouteRequestBuilder newBuilder() {
        // Builders start from the shared default instance.
        return (RouteRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static RouteRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getItemsCount() {
        return items.size();
    }

    public final ItemInfo getItem(final int n) {
        return (ItemInfo)items.get(n);
    }

    public final void setItem(final int n, final ItemInfo item) {
        ProtoList items = this.items;
        // Copy-on-write: a list not marked mutable, such as the shared empty one, is swapped for a
        // mutable copy before set, so other messages holding that list never see the change.
        if (!((AbstractProtoList) items).isMutable) {
            items = MathUtil.mutableCopy(items);
            this.items = items;
        }
        items.set(n, item);
    }

    public final int getEntriesCount() {
        return entries.size();
    }

    public final List getTagsList() {
        return tags;
    }

    public final void clearTags() {
        // Clearing points the field back at the shared empty list rather than emptying the old
        // list in place.
        tags = ObjectArrayList.EMPTY_LIST;
    }

    public final void clearEntries() {
        entries = ObjectArrayList.EMPTY_LIST;
    }

    public final boolean hasFooter() {
        // Presence bits used here: 0x1 timestamp, 0x2 title, 0x80 header, 0x200 footer.
        return (bitField & 0x200) != 0x0;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean hasTimestamp() {
        return (bitField & 0x1) != 0x0;
    }

    public final ProtoList getSharedList() {
        return sharedList;
    }

    public final PrimaryInfo getPrimary() {
        final PrimaryInfo primary = this.primary;
        // An unset nested message reads as its type's default instance, so callers never get null.
        if (primary == null) {
            return PrimaryInfo.getDefaultInstance();
        }
        return primary;
    }

    public final boolean hasTitle() {
        return (bitField & 0x2) != 0x0;
    }

    public final String getTitle() {
        return title;
    }

    public final ProtoList getEntriesList() {
        return entries;
    }

    public final ProtoList getLinksList() {
        return links;
    }

    public final FooterInfo getFooter() {
        final FooterInfo footer = this.footer;
        if (footer == null) {
            return FooterInfo.getDefaultInstance();
        }
        return footer;
    }

    public final String getHost() {
        return host;
    }

    public final NumberList getWeights() {
        return weights;
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // Same code scheme as the other messages: n − 1 selects the case, so 1 returns the byte 1,
        // 3 the schema info, 4 a new instance, 5 a builder, 6 the default instance and 7 the
        // parser; other codes reach throw null.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 0: {
                return (byte)1;
            }
            case 2: {
                final String s = "";
                final Object[] array = {s, s, s, s, s, SharedItem.class, s, ItemInfo.class, s, TagInfo.class, s, s, s, EntryInfo.class, s, LinkInfo.class, s, s, s, s, s, s, s, s};
                return new RawMessageInfo(RouteRequest.DEFAULT_INSTANCE, "", array);
            }
            case 3: {
                return new RouteRequest();
            }
            case 4: {
                return new RouteRequestBuilder(RouteRequest.DEFAULT_INSTANCE);
            }
            case 5: {
                return RouteRequest.DEFAULT_INSTANCE;
            }
            case 6: {
                MessageParser parser = RouteRequest.PARSER;
                // Double-checked under the class lock with the volatile PARSER, so only one parser
                // is built even when the first calls are concurrent.
                if (parser == null) {
                    synchronized (RouteRequest.class) {
                        parser = RouteRequest.PARSER;
                        if (parser == null) {
                            parser = new ParserImpl(RouteRequest.DEFAULT_INSTANCE);
                            RouteRequest.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
    }

    public final boolean hasHeader() {
        return (bitField & 0x80) != 0x0;
    }

    private static final RouteRequest DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    static {
        // The default instance is built and registered when the class loads, before any builder or
        // parser can use it.
        AbstractMessage.registerDefaultInstance(RouteRequest.class, DEFAULT_INSTANCE = new RouteRequest());
    }
}
