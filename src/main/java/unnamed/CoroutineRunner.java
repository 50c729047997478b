/*
 * Launches a coroutine that runs the given block in the given context with the default start mode,
 * and returns its job.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineRunner {
    public static CoroutineJob launch(CoroutineContext coroutineContext, Function2 function2) {
        return CoroutineLauncher.start(new CoroutineTask(coroutineContext, StartMode.DEFAULT, function2, (byte) 4));
    }
}
