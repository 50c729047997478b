package unnamed;

import android.widget.SeekBar;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapToolbar;
import com.altevo.navigator.map.ToolbarItemChoiceListener;
import com.altevo.navigator.utils.SingleChoiceIcoDlg;
import com.altevo.navigator.mapmanager.BuyFragmentGP;

import java.util.Vector;

/**
 * A small task posted to a thread or handler; kind picks the task. 3 closes the shop screen after
 * a purchase, handing the purchase back as its result. 29 turns a toolbar press held for 500 ms
 * into the chooser of the button shown in that slot. 25 tells the navigation-mode
 * listeners the current mode. 26, 27 and 28 apply the text, line or icon scale of the map scale
 * dialog's seek bar to the map while it is dragged.
 */
public final class TaskDispatcher implements Runnable {
    public final Object target;
    public final byte kind;

    /** Runs the call on the executor; the returned task completes with its result. */
    public static com.google.android.gms.tasks.Task dispatch(java.util.concurrent.Executor executor, java.util.concurrent.Callable call) {
        return Preconditions2.callAsync(executor, call);
    }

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
            case 29: {
                MapToolbar toolbar = (MapToolbar) target;
                // A release within 500 ms already clicked the button; then nothing is chosen.
                if (toolbar.clicked) {
                    return;
                }
                toolbar.suppressClick = true;
                toolbar.clicked = true;
                ToolbarButtonState pressed = (ToolbarButtonState) toolbar.items.get(toolbar.selectedIndex);
                Vector types = new Vector();
                Vector titlesAndIcons = new Vector();
                int current = 0;
                for (Object type : toolbar.itemsByType.keySet()) {
                    ToolbarButtonState item = (ToolbarButtonState) toolbar.itemsByType.get(type);
                    if (type == pressed.popup) {
                        current = types.size();
                    }
                    types.add(type);
                    titlesAndIcons.add(new SingleChoiceIcoDlg.TextAndIcon(item.label, item.count));
                }
                // The chosen type is stored for the pressed slot (its state).
                new SingleChoiceIcoDlg(toolbar.getContext(), toolbar.getResources().getString(R.string.choose_toolbar_icon), titlesAndIcons, current, new ToolbarItemChoiceListener(toolbar, pressed.state, types)).show();
                return;
            }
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
