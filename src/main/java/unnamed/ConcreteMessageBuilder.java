/*
 * Concrete builder; its constructor only passes the default instance upward.
 */
package unnamed;

public final class ConcreteMessageBuilder extends AbstractMessageBuilder {
    public ConcreteMessageBuilder(Message message) {
        super(message);
    }
}
