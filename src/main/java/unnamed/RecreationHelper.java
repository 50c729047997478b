package unnamed;

import java.lang.reflect.Method;

/**
 * The ActivityThread methods that stop an activity, looked up once; the newer one takes a reason.
 * Either is null where the platform has no such method.
 */
public final class RecreationHelper {
    public static final Method performStopWithReason = find(true);
    public static final Method performStop = find(false);

    private static Method find(boolean withReason) {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = withReason
                    ? activityThread.getDeclaredMethod("performStopActivity", android.os.IBinder.class, boolean.class, String.class)
                    : activityThread.getDeclaredMethod("performStopActivity", android.os.IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
