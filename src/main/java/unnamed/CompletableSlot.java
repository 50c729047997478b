package unnamed;

/**
 * Completes at most once: the compare-and-set succeeds only from the empty null state.
 */
public final class CompletableSlot extends AbstractSlot {
    // The argument is ignored; the slot is completed with the shared null marker
    public final boolean tryResume(Object value) {
        if (AbstractSlot.STATE_UPDATER.compareAndSetValue(this, null, AbstractSlot.NULL_VALUE)) {
            AbstractSlot.complete(this);
            return true;
        }
        return false;
    }
}
