/*
 * Handles a click on the demo-version screen: kind 0 first sets demo mode to START_ESHOP, then
 * every kind wakes the init thread and finishes the activity. Kind 1 and the default branch do
 * exactly the same thing.
 */
package unnamed;

import android.view.View;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.utils.DemoVersionActivity;

public final class DemoClickListener implements View.OnClickListener {
    public final int kind;
    public final DemoVersionActivity activity;

    public DemoClickListener(DemoVersionActivity demoVersionActivity, int i) {
        this.kind = i;
        this.activity = demoVersionActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The mode is set before the wake call, so it is already in place when the init
                // thread is woken.
                NavigatorApplication.instance.setDemoMode(NavigatorApplication.DemoMode.START_ESHOP);
                NavigatorApplication.instance.wakeInitThread();
                this.activity.finish();
                return;
            case 1:
                NavigatorApplication.instance.wakeInitThread();
                this.activity.finish();
                return;
            default:
                NavigatorApplication.instance.wakeInitThread();
                this.activity.finish();
                return;
        }
    }
}
