package unnamed;

public final class ConfigMessage extends BaseMessage
{
    private static final ConfigMessage DEFAULT_INSTANCE;

    static
    {
        final ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        BaseMessage.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    private int bitField0;
    private int driverType;
    private int language;
    private int routingMode;

    private static volatile MessageParser PARSER = null;

    public static ConfigMessageBuilder newBuilder()
    {
        return (ConfigMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ConfigMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatch(final int p1)
    {
        int p1Minus1 = p1 - 1;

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
                                EnumVerifiers.routingModeVerifier
                        };

                String message = "";

                return new MessageSchemaInfo(DEFAULT_INSTANCE, message, objects);
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                break;
            default:
                throw null;
        }

        MessageParser messageParser2 = PARSER;
        if (messageParser2 == null)
        {
            synchronized (ConfigMessage.class)
            {
                messageParser2 = PARSER;
                if (messageParser2 == null)
                {
                    messageParser2 = new ParserImpl(DEFAULT_INSTANCE);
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
}
