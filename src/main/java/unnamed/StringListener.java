/*
 * Single-method callback that is handed one string result.
 */
package unnamed;

public interface StringListener {

    void onResult(String result);
}
