/*
 * A continuation over a completed Task that checks its string result against a stored fid, in a
 * mode chosen by the constructor. Mode 0 returns the fid only when the result ends with it and
 * otherwise throws ExecutionException; mode 1 wraps the outcome as a new task, holding either the
 * failure or a Pair of result and fid. Checked exceptions raised inside then leave through
 * sneakyThrow with their original type.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import android.text.TextUtils;
import android.util.Pair;

import java.util.concurrent.ExecutionException;

public final class FidTaskContinuation implements ThenCallback {
    public final byte mode;
    public final String fid;

    public FidTaskContinuation(String fid) {
        this.mode = (byte)0;
        this.fid = fid;
    }

    /**
     * The holder is not stored; calling this constructor only selects mode 1.
     */
    public FidTaskContinuation(AboutPanelHolder holder, String fid) {
        this.mode = (byte)1;
        this.fid = fid;
    }

    public final Object then(Task task) {
        try {
            switch(this.mode) {
                case 0: {
                    if(!task.isSuccessful()) {
                        throw new ExecutionException(task.getException());
                    }
                    String result = (String)task.getResult();
                    // Example: with fid "abc", result "xyzabc" passes, while an empty or null
                    // result, or "abcx", fails.
                    if(TextUtils.isEmpty(result) || !result.endsWith(this.fid)) {
                        throw new ExecutionException(new IllegalArgumentException("Unexpected Error: FID NOT matching!"));
                    }
                    return this.fid;
                }
                default: {
                    TaskImpl next;
                    if(!task.isSuccessful()) {
                        next = TaskUtil.forException(AboutPanelHolder.failureOf(task));
                    } else {
                        String result = (String)task.getResult();
                        next = TaskUtil.forResult(new Pair<>(result, this.fid));
                    }
                    return next;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op, so the original throwable propagates and no checked
        // declaration is needed.
        throw (T)thrown;
    }
}
