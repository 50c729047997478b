package unnamed;

import java.util.Objects;

public final class ConfigMessage extends AbstractMessage {
    private static volatile MessageParser PARSER;
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();
    private int bitField0;
    private ByteString2 data;
    private ProtoList entries;
    private String name;
    private String tag;
    private long timestamp;

    static {
        AbstractMessage.registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    public static WrappedBuilder newBuilder() {
        ConfigMessage configMessage = DEFAULT_INSTANCE;
        return (WrappedBuilder) configMessage.createBuilder();
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void addEntries(ConfigItem configItem) {
        ProtoList protoList = this.entries;
        if (!((FixedSizeList) protoList).mutable) {
            protoList = MathUtil.copyList(protoList);
            this.entries = protoList;
        }
        protoList.add(configItem);
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ConfigItem.class});
            case 3:
                return new ConfigMessage();
            case 4:
                return new WrappedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (ConfigMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new ParserImpl(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }

    public final ByteString2 getData() {
        return this.data;
    }

    public final ProtoList getEntries() {
        return this.entries;
    }

    public final int getEntriesCount() {
        return this.entries.size();
    }

    public final String getName() {
        return this.name;
    }

    public final String getTag() {
        return this.tag;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setData(ByteString2 byteString2) {
        Objects.requireNonNull(byteString2);
        this.bitField0 |= 2;
        this.data = byteString2;
    }

    public final void setName(String str) {
        Objects.requireNonNull(str);
        this.bitField0 |= 1;
        this.name = str;
    }

    public final void setTag(String str) {
        Objects.requireNonNull(str);
        this.bitField0 |= 4;
        this.tag = str;
    }

    public final void setTimestamp(long j) {
        this.bitField0 |= 8;
        this.timestamp = j;
    }

    public ConfigMessage() {
        ByteString2 byteString2 = ByteString2.EMPTY;
        this.name = "";
        this.data = byteString2;
        this.tag = "";
        this.entries = ObjectArrayList.EMPTY_LIST;
    }
}
