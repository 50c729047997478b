/*
 * Callback receiving a single response, typed only as Object.
 */
package unnamed;

public interface ResponseListener {
    public void onResponse(Object response);
}
