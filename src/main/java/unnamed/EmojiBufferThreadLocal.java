/*
 * Gives each thread its own value, made lazily on that thread's first get by calling get on the
 * stored factory.
 */
package unnamed;

public final class EmojiBufferThreadLocal extends ThreadLocal {
    public final androidx.emoji2.text.flatbuffer.a factory;

    public EmojiBufferThreadLocal(androidx.emoji2.text.flatbuffer.a factory) {
        this.factory = factory;
    }

    @Override
    public final Object initialValue() {
        return this.factory.get();
    }
}
