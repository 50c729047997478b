/*
 * Adapts the context-available callback to a ComponentActivity: when it fires, it calls I() on the
 * activity stored at construction and ignores the activity argument it is given.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class ActivityContextListener implements OnContextAvailableListener {
    public final ComponentActivity activity;

    @Override
    public final void a(ComponentActivity componentActivity) {
        int i = ComponentActivity.q;
        this.activity.I();
    }


    public ActivityContextListener(ComponentActivity componentActivity) {
        this.activity=componentActivity;
    }

}
