package unnamed;

/**
 * Follows one operation: its start, its end, a cancel, and the final success flag.
 */
public interface ResultListener2 {
    void onStart();

    void onFinish();

    void onCancel();

    void onResult(boolean success);
}
