/*
 * Declares one callback that receives an int mode.
 */
package unnamed;

public interface ModeChangeListener {
    void onModeChanged(int mode);
}
