package unnamed;

/**
 * The description of one message class that a MessageInfoFactory2 builds for the schema.
 */
public interface MessageInfo3 {
}
