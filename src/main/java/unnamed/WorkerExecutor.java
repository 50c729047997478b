/*
 * Singleton holding a lock object, a volatile Handler field and a fixed pool of four worker
 * threads made by WorkerThreadFactory; createHandler builds an asynchronous Handler for a given
 * looper.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkerExecutor extends BaseSingleton {

    public final Object lock = new Object();
    public volatile Handler mainHandler;
    public final ExecutorService executor =
            Executors.newFixedThreadPool(4, new WorkerThreadFactory());

    // asynchronous handler; below API 28 the constructor is reached by reflection
    public static Handler createHandler(Looper looper) {
        // API 28 and later offer a public factory for asynchronous handlers; older releases hide
        // the Handler(Looper, Callback, boolean) constructor, so it is found by reflection with
        // async set to true.
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerApi28.createAsync(looper);
        }
        try {
            return Handler.class
                    .getDeclaredConstructor(
                            Looper.class,
                            Handler.Callback.class,
                            Boolean.TYPE
                    ).newInstance(
                            looper,
                            null,
                            Boolean.TRUE
                    );
        } catch (
                IllegalAccessException |
                        InstantiationException |
                        NoSuchMethodException exception) {
            // If reflection fails, a plain synchronous Handler on the same looper is returned
            // instead.
            return new Handler(looper);
        }
        catch (InvocationTargetException exception2) {
            return new Handler(looper);
        }
    }
}
