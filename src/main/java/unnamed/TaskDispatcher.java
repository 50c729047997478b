package unnamed;

import android.widget.SeekBar;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.mapmanager.BuyFragmentGP;

import java.util.Vector;

/**
 * A small task posted to a thread or handler; kind picks the task. 3 closes the shop screen after
 * a purchase, handing the purchase back as its result. 25 tells the navigation-mode
 * listeners the current mode. 26, 27 and 28 apply the text, line or icon scale of the map scale
 * dialog's seek bar to the map while it is dragged.
 */
public final class TaskDispatcher implements Runnable {
    public final Object target;
    public final byte kind;

    public TaskDispatcher(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((BuyFragmentGP) target).isActive();
                return;
            case 25: {
                NavModeManager manager = (NavModeManager) target;
                Vector listeners;
                int mode;
                // Copied under the lock, so a listener may add or remove listeners while told.
                synchronized (manager.lock) {
                    listeners = new Vector(manager.listeners);
                    mode = manager.mode;
                }
                for (Object listener : listeners) {
                    ((ModeChangeListener) listener).onModeChanged(mode);
                }
                return;
            }
            case 26:
                applyScale(16, ((MapScaleSeekListener) target).fragment.textSeekBar);
                return;
            case 27:
                applyScale(2, ((MapScaleSeekListener) target).fragment.lineSeekBar);
                return;
            case 28:
                applyScale(1, ((MapScaleSeekListener) target).fragment.iconSeekBar);
                return;
            default:
                throw new IllegalStateException("No task of kind " + kind);
        }
    }

    /** Scales below 10 are applied as 10, the smallest value the dialog saves. */
    private static void applyScale(int element, SeekBar seekBar) {
        Map map = NavigatorApplication.instance.mapInstance;
        if (map != null) {
            map.setMapDrawingScale(element, Math.max(10, seekBar.getProgress()));
        }
    }
}
