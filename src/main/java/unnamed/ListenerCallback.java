/*
 * Callback receiving coded events with an untyped value, plus a reset.
 */
package unnamed;

public interface ListenerCallback {
    void onEvent(int code, Object value);
     void reset();
}
