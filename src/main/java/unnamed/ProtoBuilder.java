/*
 * A builder that passes its message straight to the AbstractLiteMessage constructor and adds no
 * behaviour.
 */
package unnamed;

public final class ProtoBuilder extends AbstractLiteMessage {
    public ProtoBuilder(AbstractMessage message) {
        super(message);
    }
}
