/*
 * Callback with separate hooks for a failure's throwable and a success value.
 */
package unnamed;

public interface ResultCallback2 {
    void onFailure(Throwable t);

    void onSuccess(Object obj);
}
