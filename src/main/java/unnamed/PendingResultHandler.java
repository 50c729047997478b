/*
 * Dispatches looper messages for pending results by their what code. Code 1 carries a Pair, 2
 * carries a BasePendingResult, and any other code is logged as a wtf error with a stack trace.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultHandler extends HandlerBase {
    public PendingResultHandler(Looper looper, byte heapProfile) {
        super(looper, heapProfile);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Pair pair = (Pair) msg.obj;
                // A non-null first element sends the message only to the error reporter and ends
                // handling.
                if (pair.first != null) {
                    ErrorReporter2.report();
                    return;
                }
                ResultPayload pendingResult = (ResultPayload) pair.second;
                try {
                    // no callback is present to receive the result
                    throw null;
                }
                catch (RuntimeException runtimeException) {
                    ThreadLocalInitializer initializer = BasePendingResult.j;
                    throw runtimeException;
                }
            }
            case 2: {
                ((BasePendingResult) msg.obj).c(Status.u);
                return;
            }
            default: {
                int n = msg.what;
                int n2 = String.valueOf(n).length();
                // 34 is the length of the fixed prefix, so for what = 7 the capacity is 1 + 34 =
                // 35, exactly the length of the final message.
                StringBuilder stringBuilder = new StringBuilder(n2 + 34);
                stringBuilder.append("Don't know how to handle message: ");
                stringBuilder.append(n);
                // The new Exception records a stack trace of where the unknown message was
                // handled.
                Log.wtf("BasePendingResult", stringBuilder.toString(), new Exception());
                return;
            }
        }
    }
}
