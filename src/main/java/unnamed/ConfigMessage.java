/*
 * Holds a protobuf-lite configuration record with enum-like driver type, language and routing
 * mode, a name, a tag, a timestamp, raw bytes and a repeated list of ConfigItem entries. Each
 * setter records its field in bitField0, and the getters map stored values back to 1-based codes.
 * The protobuf runtime drives the class through dynamicMethod, which builds the field schema, new
 * instances, builders and a lazily created parser. Every builder and parser is derived from the
 * one DEFAULT_INSTANCE registered in the static block.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import java.util.Objects;

public final class ConfigMessage extends GeneratedMessageLite<ConfigMessage, WrappedBuilder>
{
    /**
     * Created and registered in the static block before any builder or parser can ask for it, so
     * the runtime can look the type up by class.
     */
    private static final ConfigMessage DEFAULT_INSTANCE;

    static
    {
        final ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        GeneratedMessageLite.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    /**
     * One presence bit per field: 1 driverType, 2 routingMode, 4 language, 8 name, 16 data, 32
     * tag, 64 timestamp.
     */
    private int bitField0;
    private int driverType;
    private int language;
    private int routingMode;
    private ByteString data;
    /**
     * Starts as the shared empty protobuf list, which cannot be modified, so addEntries copies it
     * on first use.
     */
    private Internal.ProtobufList<ConfigItem> entries;
    private String name;
    private String tag;
    private long timestamp;

    /**
     * Volatile so the double-checked creation in dynamicMethod publishes a fully built parser to
     * other threads.
     */
    private static volatile Parser<ConfigMessage> PARSER = null;

    public static WrappedBuilder newBuilder()
    {
        return (WrappedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ConfigMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Copy-on-write: an unmodifiable list, such as the empty one set in the constructor, is first
     * replaced by a mutable copy and only then appended to.
     */
    public final void addEntries(ConfigItem configItem) {
        Internal.ProtobufList<ConfigItem> protoList = this.entries;
        if (!protoList.isModifiable()) {
            protoList = GeneratedMessageLite.mutableCopy(protoList);
            this.entries = protoList;
        }
        protoList.add(configItem);
    }

    @Override
    protected final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1)
    {
        // Ordinals follow GeneratedMessageLite.MethodToInvoke; ordinal 6 breaks out of the switch
        // and is answered by the parser code below.
        int methodIndex = method.ordinal();

        switch (methodIndex)
        {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objects = new Object[]
                        {
                                "",
                                "",
                                EnumVerifiers.driverTypeVerifier,
                                "",
                                EnumVerifiers.languageVerifier,
                                "",
                                EnumVerifiers.routingModeVerifier,
                                "",
                                "",
                                "",
                                "",
                                "",
                                ConfigItem.class
                        };

                String message = "";

                // The runtime reads the field layout from the info string together with the
                // objects array, whose verifiers and the ConfigItem class must stay in schema
                // order.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, message, objects);
            case 3:
                return new ConfigMessage();
            case 4:
                return new WrappedBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                break;
            default:
                throw null;
        }

        // Double-checked locking: the unlocked read is the fast path, and the second read inside
        // the lock stops two threads from each creating a parser.
        Parser<ConfigMessage> parser = PARSER;
        if (parser == null)
        {
            synchronized (ConfigMessage.class)
            {
                parser = PARSER;
                if (parser == null)
                {
                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    PARSER = parser;
                }
            }
        }

        return parser;
    }

    public final int getRoutingMode()
    {
        int storedMode = routingMode;
        int value = MathUtil.decode(storedMode);

        // A decoded 0 is reported as 1, so an unset mode reads the same as mode 1.
        if (value == 0)
        {
            value = 1;
        }

        return value;
    }

    public final void setRoutingMode(final int routeMode)
    {
        int value = MathUtil.encode(routeMode);
        routingMode = value;

        int flags = bitField0;
        bitField0 = flags | 2;
    }

    public final int getDriverType()
    {
        int storedType = driverType;
        int value = 0;

        // Stored values 0 to 4 become codes 1 to 5; any other stored value leaves 0, which the
        // check below turns into 1.
        switch (storedType)
        {
            case 0:
                value = 1;
                break;
            case 1:
                value = 2;
                break;
            case 2:
                value = 3;
                break;
            case 3:
                value = 4;
                break;
            case 4:
                value = 5;
                break;
        }

        if (value == 0)
        {
            value = 1;
        }

        return value;
    }

    public final void setDriverType(final int value)
    {
        // Codes are stored one lower, so setDriverType(3) stores 2 and getDriverType returns 3;
        // setDriverType(9) stores 8, which reads back as 1.
        int storedType = value - 1;
        driverType = storedType;

        int flags = bitField0;
        bitField0 = flags | 1;
    }

    public final int getLanguage()
    {
        int language = this.language;
        int value = 0;

        // Same shift as the driver type but with six codes: stored 0 to 5 read back as 1 to 6,
        // anything else as 1.
        switch (language)
        {
            case 0:
                value = 1;
                break;
            case 1:
                value = 2;
                break;
            case 2:
                value = 3;
                break;
            case 3:
                value = 4;
                break;
            case 4:
                value = 5;
                break;
            case 5:
                value = 6;
                break;
        }

        if (value == 0)
        {
            value = 1;
        }

        return value;
    }

    public final void setLanguage(int language)
    {
        language -= 1;

        this.language = language;

        int flags = bitField0;
        bitField0 = flags | 4;
    }

    public final ByteString getData() {
        return this.data;
    }

    public final Internal.ProtobufList<ConfigItem> getEntries() {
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

    public final void setData(ByteString data) {
        // Null is rejected before the presence bit is set, so a failed call leaves both the bit
        // and the field as they were.
        Objects.requireNonNull(data);
        this.bitField0 |= 16;
        this.data = data;
    }

    public final void setName(String str) {
        Objects.requireNonNull(str);
        this.bitField0 |= 8;
        this.name = str;
    }

    public final void setTag(String str) {
        Objects.requireNonNull(str);
        this.bitField0 |= 32;
        this.tag = str;
    }

    /**
     * Unlike the other setters, a timestamp of 0 still sets presence bit 64.
     */
    public final void setTimestamp(long j) {
        this.bitField0 |= 64;
        this.timestamp = j;
    }

    /**
     * Fields start as empty string, empty ByteString and the empty list rather than null, so the
     * getters never return null for a new message.
     */
    public ConfigMessage() {
        ByteString empty = ByteString.EMPTY;
        this.name = "";
        this.data = empty;
        this.tag = "";
        this.entries = GeneratedMessageLite.emptyProtobufList();
    }
}
