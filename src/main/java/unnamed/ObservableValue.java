package unnamed;

/**
 * A value that other threads post and the main thread then sets (UiRunnable 1 takes the pending
 * value and sets it), the way LiveData.postValue works.
 */
public class ObservableValue {
    public static final Object NOT_SET = new Object();
    public final Object mDataLock = new Object();
    public volatile Object mPendingData = NOT_SET;
    public Object value;

    public void setValue(Object value) {
        this.value = value;
    }
}
