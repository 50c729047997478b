/*
 * Runs one of two actions on the next frame, chosen by which constructor built it: kind 0 runs a
 * JobCompletionListener, and kind 1 posts a CompassPromptRunnable of kind 2 to the main thread
 * after a short random delay. The target field holds the listener or the Context to match.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class DelayedFrameCallback implements Choreographer.FrameCallback {
    public final byte kind;
    public final Object target;

    public DelayedFrameCallback(JobCompletionListener jobCompletionListener) {
        super();
        this.kind = 0;
        this.target = jobCompletionListener;
    }

    public DelayedFrameCallback(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        super();
        this.kind = 1;
        this.target = context;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch(this.kind) {
            case 0: {
                ((JobCompletionListener)this.target).run();
                return;
            }
            default: {
                // Post to the main thread after a random delay between 5 and 6 seconds
                Context context = (Context)this.target;
                Handler handler = Build.VERSION.SDK_INT < 28 ? new Handler(Looper.getMainLooper()) : Api28Helper.createAsyncHandler(Looper.getMainLooper());
                // max(1000, 1) is 1000, so nextInt yields 0 to 999; a draw of 437 gives a delay of
                // 5437 ms.
                handler.postDelayed(new CompassPromptRunnable(context, (byte)2), ((long)(5000 + new Random().nextInt(Math.max(1000, 1)))));
            }
        }
    }
}
