package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

/**
 * Counts the latch down when the task completes, whether it succeeded or failed.
 */
public final class LatchReleaser implements OnCompleteListener<Object> {
    public final CountDownLatch latch;
    public final byte kind;

    public LatchReleaser(CountDownLatch latch, byte kind) {
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<Object> task) {
        latch.countDown();
    }
}
