/*
 * Message type for a route record holding flags, an id, a title, a timestamp, a location, settings
 * and item lists, with one shared default instance registered when the class loads. dynamicMethod
 * answers the framework by operation number and creates a parser lazily on the first request for
 * one. Getters for message-typed fields fall back to that type's default instance when the field
 * is unset. getItemsList wraps the integer list in a view built with EMPTY_INTERNAL. Presence of
 * the id and the settings is read from bits 1 and 16 of bitField0_, and setTimestamp sets bit 8.
 */
package unnamed;

import java.util.List;

public final class RouteRecord extends AbstractMessage {
    private static final RouteRecord DEFAULT_INSTANCE;
    private static final EmptyMarkerListener EMPTY_INTERNAL;
    private static volatile MessageParser PARSER;
    private boolean active_;
    private int bitField0_;
    private boolean flagged_;
    private TaggedValueMessage location_;
    private RouteSettings settings_;
    private long timestamp_;
    private ByteString2 id_ = ByteString2.EMPTY;
    private String title_ = "";
    private ProtoList items_ = ObjectArrayList.EMPTY_LIST;
    /**
     * Starts as the very same empty list object as items_, so both fields begin empty.
     */
    private ProtoList secondaryItems_ = this.items_;
    private ItemsList itemsList_ = IntItemsList.EMPTY;
    private boolean visible_;

    static {
        EmptyMarkerListener emptyMarkerListener = new RouteItemConverter();
        EMPTY_INTERNAL = emptyMarkerListener;
        RouteRecord routeRecord = new RouteRecord();
        DEFAULT_INSTANCE = routeRecord;
        AbstractMessage.registerDefaultInstance(RouteRecord.class, routeRecord);
    }

    public static RouteRecordBuilder newBuilder() {
        return (RouteRecordBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static RouteRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Code 1 yields the byte 1, 3 schema info, 4 a new instance, 5 a builder, 6 the default
        // and 7 the shared parser; any other code throws.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", RouteVerifiers.itemVerifier, "", "", "", ""});
            case 3:
                return new RouteRecord();
            case 4:
                return new RouteRecordBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile PARSER is read without the lock and again
                // inside it, so threads racing on first use still publish a single parser.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (RouteRecord.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }

    public final TaggedValueMessage getLocation() {
        TaggedValueMessage taggedValueMessage = this.location_;
        // An unset location returns TaggedValueMessage's default instance, so this getter never
        // returns null.
        return taggedValueMessage == null ? TaggedValueMessage.getDefaultInstance() : taggedValueMessage;
    }

    public final boolean isActive() {
        return this.active_;
    }

    public final boolean isVisible() {
        return this.visible_;
    }

    public final RouteSettings getSettings() {
        RouteSettings routeSettings = this.settings_;
        return routeSettings == null ? RouteSettings.getDefaultInstance() : routeSettings;
    }

    public final void setTimestamp(long timestamp) {
        // Bit 8 records that a timestamp has been set.
        this.bitField0_ |= 8;
        this.timestamp_ = timestamp;
    }

    public final boolean hasId() {
        // Bit 1 records whether an id was set; getId returns the stored value either way, which is
        // EMPTY if the id was never set.
        return (this.bitField0_ & 1) != 0;
    }

    public final ByteString2 getId() {
        return this.id_;
    }

    public final boolean isFlagged() {
        return this.flagged_;
    }

    public final String getTitle() {
        return this.title_;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    public final ProtoList getItems() {
        return this.items_;
    }

    public final ProtoList getSecondaryItems() {
        return this.secondaryItems_;
    }

    public final List getItemsList() {
        // Builds a new ConvertedList around the stored itemsList_ and EMPTY_INTERNAL on every
        // call.
        return new ConvertedList(this.itemsList_, EMPTY_INTERNAL);
    }

    public final boolean hasSettings() {
        return (this.bitField0_ & 16) != 0;
    }
}
