package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Kind 0 runs tasks on the main thread; any other kind runs them at once on the calling thread.
 */
public final class Executor2 implements Executor {
    public final byte kind;
    public Handler mainHandler;

    public Executor2(byte kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        if (kind != 0) {
            command.run();
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(command);
    }
}
