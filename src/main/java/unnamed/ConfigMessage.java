package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import java.util.Objects;

public final class ConfigMessage extends GeneratedMessageLite<ConfigMessage, WrappedBuilder>
{
    private static final ConfigMessage DEFAULT_INSTANCE;

    static
    {
        final ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        GeneratedMessageLite.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    private int bitField0;
    private int driverType;
    private int language;
    private int routingMode;
    private ByteString data;
    private Internal.ProtobufList<ConfigItem> entries;
    private String name;
    private String tag;
    private long timestamp;

    private static volatile Parser<ConfigMessage> PARSER = null;

    public static WrappedBuilder newBuilder()
    {
        return (WrappedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ConfigMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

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
        int p1Minus1 = method.ordinal();

        switch (p1Minus1)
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

        Parser<ConfigMessage> messageParser2 = PARSER;
        if (messageParser2 == null)
        {
            synchronized (ConfigMessage.class)
            {
                messageParser2 = PARSER;
                if (messageParser2 == null)
                {
                    messageParser2 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    PARSER = messageParser2;
                }
            }
        }

        return messageParser2;
    }

    public final int getRoutingMode()
    {
        int value1 = routingMode;
        int value = MathUtil.decode(value1);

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

        int mFlags3 = bitField0;
        bitField0 = mFlags3 | 2;
    }

    public final int getDriverType()
    {
        int value1 = driverType;
        int value = 0;

        switch (value1)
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
        int value2 = value - 1;
        driverType = value2;

        int mFlags3 = bitField0;
        bitField0 = mFlags3 | 1;
    }

    public final int getLanguage()
    {
        int language = this.language;
        int value = 0;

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

        int mFlags2 = bitField0;
        bitField0 = mFlags2 | 4;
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

    public final void setData(ByteString byteString2) {
        Objects.requireNonNull(byteString2);
        this.bitField0 |= 16;
        this.data = byteString2;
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

    public final void setTimestamp(long j) {
        this.bitField0 |= 64;
        this.timestamp = j;
    }

    public ConfigMessage() {
        ByteString byteString2 = ByteString.EMPTY;
        this.name = "";
        this.data = byteString2;
        this.tag = "";
        this.entries = GeneratedMessageLite.emptyProtobufList();
    }
}
