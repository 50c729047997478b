package unnamed;

import android.view.View;
import android.widget.TextSwitcher;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.altevo.navigator.map.MapModeButton;
import com.altevo.navigator.utils.DemoVersionActivity;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;

public final class DeferredUiRunnable
implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The value comes first and the kind second; DemoVersionUpdater posts this with kind 0 and one
     * countdown number per instance.
     */
    public DeferredUiRunnable(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                VehicleSetupFragment vehicleSetupFragment = (VehicleSetupFragment)this.target;
                vehicleSetupFragment.recyclerView.getLayoutManager().H0(vehicleSetupFragment.recyclerView, this.value);
                return;
            }
            case 3: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior)this.target;
                // F may hold no view, and then the value is dropped.
                View view = (View)sideSheetBehavior.F.get();
                if (view == null) return;
                sideSheetBehavior.A(view, this.value, false);
                return;
            }
            case 2: {
                ((ResourcesCompat.FontCallback)this.target).b(this.value);
                return;
            }
            case 1: {
                FloatingActionButton button = (MapModeButton)this.target;
                button.setImageResource(this.value);
                return;
            }
            case 0: 
        }
        DemoVersionActivity activity = (DemoVersionActivity)this.target;
        // The post can fire after the activity has finished or been destroyed, or before the
        // switcher exists; any of these drops the update instead of touching a view that is gone.
        if (activity.isFinishing()) return;
        if (activity.isDestroyed()) return;
        TextSwitcher textSwitcher = activity.counterSwitcher;
        if (textSwitcher == null) return;
        textSwitcher.setText(Integer.toString(this.value));
    }
}
