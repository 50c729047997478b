package unnamed;

/**
 * Told the result of a background request: the value on success, the exception on failure.
 */
public interface SuccessFailureListener {
    void onSuccess(Object result);

    void onFailure(Exception e);
}
