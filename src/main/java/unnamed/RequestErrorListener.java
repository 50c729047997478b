/*
 * Callback that receives a NavigationException when a request fails.
 */
package unnamed;

public interface RequestErrorListener {
    void onErrorResponse(NavigationException error);
}
