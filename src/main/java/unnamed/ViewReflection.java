package unnamed;

import java.lang.reflect.Method;

/**
 * The hidden View.computeFitSystemWindows method, looked up once on platforms before API 29.
 */
public final class ViewReflection {
    public static boolean reflectionChecked;
    public static Method computeFitSystemWindowsMethod;
}
