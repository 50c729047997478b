/*
 * Defines a message type backed by a shared default instance that is registered with
 * AbstractMessage when the class loads. dynamicMethod returns per-operation objects such as new
 * instances, builders and a lazily created parser. parseFrom reads a message from a stream using
 * the schema registered for the class, then converts the different failure types into
 * NavigationIOException where a cause allows it. Two accessors expose the name string and the
 * enabled flag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ProtoMessage
extends AbstractMessage {
    /**
     * Shared prototype: registered in the static block, returned by dynamicMethod and used by
     * parseFrom to create empty instances.
     */
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    private int zzb;
    private boolean zzf;
    private int zzh;
    private boolean zzi;
    private boolean zzj;
    private boolean zzk;
    /**
     * Created lazily by dynamicMethod; volatile so threads reading it outside the class lock see a
     * fully built parser.
     */
    private static volatile MessageParser parser;
    private String zze = "";
    private MessageList zzg = ObjectArrayList.EMPTY_LIST;

    static {
        AbstractMessage.registerDefault(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    // Generated message operations, selected by index.
    @Override
    public final Object dynamicMethod(int n) {
        // Cases are n - 1, so n = 1 returns 1, n = 3 a j53 over the default instance, n = 4 a
        // fresh instance, n = 5 a builder, n = 6 the default instance and n = 7 the parser; any
        // other n, including 2, throws NullPointerException.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 0: {
                return (byte)1;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", "", "", ValueVerifier.INSTANCE, "", "", ""};
                return new j53(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ProtoMessage();
            }
            case 4: {
                return new MessageLiteBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // Fast path without locking; the check is repeated under the class lock so only
                // one ParserImpl is ever stored.
                MessageParser messageParser = parser;
                if (messageParser != null) return messageParser;
                Class<ProtoMessage> clazz = ProtoMessage.class;
                synchronized (clazz) {
                    messageParser = parser;
                    if (messageParser == null) {
                        messageParser = new ParserImpl(DEFAULT_INSTANCE);
                        parser = messageParser;
                    }
                    return messageParser;
                }
            }
        }
    }

    public final String getName() {
        return this.zze;
    }

    public final boolean isEnabled() {
        return this.zzf;
    }

    public static ProtoMessage parseFrom(InputStream inputStream, InstanceHolder holder) throws NavigationIOException {
        AbstractMessage defaultInstance = DEFAULT_INSTANCE;
        CodedInput codedInput = CodedInput.newInstance(inputStream, 4096);
        AbstractMessage message = defaultInstance.newEmptyInstance();
        try {
            k53 schema = SchemaRegistry.INSTANCE.schemaFor(message.getClass());
            Cached reader = codedInput.reader;
            // Reuses the input's reader when it already has one, otherwise wraps the input in a
            // new Cached.
            schema.g(message, reader == null ? new Cached(codedInput) : reader, holder);
            schema.a(message);
        }
        catch (NavigationIOException navigationIOException) {
            // Recoverable errors are rethrown as a new NavigationIOException with the same message
            // and the original as cause; others are rethrown unchanged.
            if (navigationIOException.recoverable) {
                String string = navigationIOException.getMessage();
                throw new NavigationIOException(string, navigationIOException);
            }
            throw navigationIOException;
        }
        catch (InvalidProtocolException invalidProtocolException) {
            throw invalidProtocolException.toIoException();
        }
        catch (IOException ioException) {
            // A NavigationIOException cause is thrown directly; other IOExceptions are wrapped
            // with their message, while other RuntimeExceptions propagate unchanged.
            if (ioException.getCause() instanceof NavigationIOException) {
                throw (NavigationIOException)ioException.getCause();
            }
            String string = ioException.getMessage();
            throw new NavigationIOException(string, ioException);
        }
        catch (RuntimeException runtimeException) {
            if (runtimeException.getCause() instanceof NavigationIOException) {
                throw (NavigationIOException)runtimeException.getCause();
            }
            throw runtimeException;
        }
        // Reached only after a successful read, and applied before the cast to ProtoMessage.
        AbstractMessage.verifyInitialized(message);
        return (ProtoMessage)message;
    }
}
