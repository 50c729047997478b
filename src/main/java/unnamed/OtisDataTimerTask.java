/*
 * On each run, starts a new thread that runs a SwitchRunnable of kind 11 for this task, so the
 * timer thread only starts it and returns at once.
 */
package unnamed;

import com.altevo.navigator.otis.OtisDataFragment;

import java.util.TimerTask;

public final class OtisDataTimerTask extends TimerTask {
    public final OtisDataFragment fragment;

    public OtisDataTimerTask(OtisDataFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Thread thread = new Thread(new SwitchRunnable(this, (byte) 11));
        thread.start();
    }
}
