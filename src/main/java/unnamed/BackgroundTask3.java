/*
 * Wraps one of two deferred jobs in a Runnable, chosen by the type byte each constructor fixes:
 * type 0 plays a byte buffer on an AudioTrack through SoundsPlayer.playTrack, and type 1 makes one
 * upload attempt for a task. The upload path first hands the runner's guard an EventStoreWrapper
 * over the runner's store. It then uploads at once when a connected network exists, and otherwise
 * gives the guard a PurchaseQueryCallback to run later. A PersistenceException reschedules the
 * task with the attempt number raised by one, and the completion callback runs after every path.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.altevo.navigator.SoundsPlayer;

import java.util.Objects;

public final class BackgroundTask3 implements Runnable {
    public final byte type;
    public final Object owner;
    public final Object target;
    public final Object payload;
    public final int count;

    public BackgroundTask3(UploadRunner runner, Task task, int attempt, Runnable onDone) {
        this.type = 1;
        this.owner = runner;
        this.target = task;
        this.count = attempt;
        this.payload = onDone;
    }

    public BackgroundTask3(SoundsPlayer soundsPlayer, AudioTrack audioTrack, byte[] data, int length) {
        this.type = 0;
        this.owner = soundsPlayer;
        this.target = audioTrack;
        this.payload = data;
        this.count = length;
    }

    @Override
    public final void run() {
        byte kind = this.type;
        Object payload = this.payload;
        int count = this.count;
        Object target = this.target;
        Object owner = this.owner;
        // Only 0 selects playback; every other type value, including the 1 set for uploads, takes
        // the upload path and casts the fields to the upload types.
        switch (kind) {
            case 0:
                ((SoundsPlayer) owner).playTrack((AudioTrack) target, (byte[]) payload, count);
                return;
            default:
                UploadRunner runner = (UploadRunner) owner;
                Task task = (Task) target;
                Runnable runnable = (Runnable) payload;
                i02 guard = (i02) runner.guard;
                try {
                    i02 store = (i02) runner.store;
                    Objects.requireNonNull(store);
                    guard.j(new EventStoreWrapper(store, (byte) 1));
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Context) runner.context).getSystemService("connectivity")).getActiveNetworkInfo();
                    // A null active network is treated like a disconnected one, so the attempt is
                    // deferred rather than failing.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        runner.uploadNow(task, count);
                    } else {
                        guard.j(new PurchaseQueryCallback(runner, task, count));
                    }
                    return;
                } catch (PersistenceException e) {
                    ((ReferenceCleaner) runner.scheduler).schedule(task, count + 1, false);
                    return;
                } finally {
                    // Runs in finally, so the caller's callback fires after an upload, a deferral
                    // or a reschedule alike.
                    runnable.run();
                }
        }
    }
}
