package unnamed;

/**
 * Listener of a text input dialog (DialogUtils.buildInputDialog): the entered text on OK, cancel
 * on the negative button, dismiss on the neutral one.
 */
public interface DispatchInterfaceD {
    void onTextEntered(String text);

    void onCancel();

    default void onDismiss() {
    }
}
