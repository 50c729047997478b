package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Direct field access through sun.misc.Unsafe where the runtime offers it; HAS_UNSAFE_ARRAY_OPERATIONS
 * is false when it does not.
 */
public final class UnsafeAccess {
    public static final Unsafe unsafe = loadUnsafe();
    public static final boolean HAS_UNSAFE_ARRAY_OPERATIONS = unsafe != null;

    private UnsafeAccess() {
    }

    private static Unsafe loadUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static Object getObject(Object target, long offset) {
        return unsafe.getObject(target, offset);
    }

    public static void putObject(Object target, long offset, Object value) {
        unsafe.putObject(target, offset, value);
    }
}
