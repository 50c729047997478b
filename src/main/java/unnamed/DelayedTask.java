/*
 * Runs a subclass's run() after a delay through the main-thread handler, which all instances share
 * and which is created on first use. postDelayed2 first cancels whatever this instance has queued,
 * so only the newest request stays pending. lastScheduledTime holds the wall-clock time of the
 * last scheduling, and cancelPending resets it to 0.
 */
package unnamed;

import android.os.Handler;

public abstract class DelayedTask {
    public static volatile HandlerBase mainHandler;

    public final AppServices host;

    public volatile long lastScheduledTime;

    public final CompletionRunnable postRunnable;

    public DelayedTask(AppServices app) {
        Preconditions2.checkNotNull(app);
        this.host = app;
        this.postRunnable = new CompletionRunnable((byte) 16, this, app, false);
    }

    public abstract void run();

    public final void postDelayed2(long delayMs) {
        cancelPending();
        // A negative delay only cancels and schedules nothing.
        if (delayMs >= 0) {
            AppServices app = this.host;
            app.getClock().getClass();
            this.lastScheduledTime = System.currentTimeMillis();
            if (!this.getHandler().postDelayed(this.postRunnable, delayMs)) {
                // A rejected post, for example when the looper is quitting, is logged with the
                // delay and not retried.
                app.getLogger().failureLog.log(delayMs, "Failed to schedule delayed post. time");
            }
        }
    }

    public final void cancelPending() {
        this.lastScheduledTime = 0;
        this.getHandler().removeCallbacks(this.postRunnable);
    }

    public final Handler getHandler() {
        HandlerBase local;
        if (mainHandler != null) {
            return mainHandler;
        }
        // Double-checked creation: the field is volatile, so threads that skip the lock still see
        // a fully built handler.
        synchronized (DelayedTask.class) {
            if (mainHandler == null) {
                mainHandler = new HandlerBase(this.host.getContext().getMainLooper(), (byte) 2);
            }
            local = mainHandler;
        }
        return local;
    }
}
