package unnamed;

/**
 * Answer to a yes/no question put to the user.
 */
public interface HostCallback {
    void onYes();

    void onNo();

    void onCancel();
}
