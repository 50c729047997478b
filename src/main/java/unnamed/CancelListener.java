package unnamed;

/**
 * Told whether a licence key was inserted (KeyInsertDialogFragment.activationCallback).
 */
public interface CancelListener {
    void onKeyInsertResult(boolean inserted);
}
