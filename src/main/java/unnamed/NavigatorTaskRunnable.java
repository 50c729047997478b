/*
 * Applies one routing-engine operation to a RouteLimits job on the application singleton, chosen
 * by action. Action 0 attaches the job and then notifies, 1 invokes the job's callback, and any
 * other value detaches the job and then notifies.
 */
package unnamed;

import com.altevo.navigator.NavigatorApplication;

public final class NavigatorTaskRunnable implements Runnable {
    public final RouteLimits job;
    public final byte action;

    public NavigatorTaskRunnable(RouteLimits job, byte action) {
        this.action = action;
        this.job = job;
    }

    @Override
    public final void run() {
        RouteLimits job = this.job;
        switch (action) { case 0:
            NavigatorApplication.instance.routingEngine.attach(job);
            // Notification follows the attach, and likewise the detach below, so it reports a
            // change that has already been made.
            NavigatorApplication.instance.routingEngine.notifyAttached(job);
            return;
        case 1:
            job.callback.invoke();
            return;
        default:
            NavigatorApplication.instance.routingEngine.detach(job);
            NavigatorApplication.instance.routingEngine.notifyDetached(job);
            return;
        }
    }
}
