/*
 * Creates objects by reflectively invoking a static Method with the target class and a fixed int
 * tag.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInstanceCreator extends InstanceAllocator {
    public final Method allocator;
    public final int instanceTag;

    public ReflectiveInstanceCreator(int instanceTag, Method method) {
        allocator = method;
        this.instanceTag = instanceTag;
    }

    @Override
    public final Object newInstance(Class type) throws IllegalAccessException, InvocationTargetException {
        String problem = ClassChecks.checkInstantiable(type);
        // Only types that ClassChecks accepts, shown by a null result, reach the allocator; for
        // other types the problem text goes to an unsupported-operation error, and null is
        // returned if that call returns.
        if (problem == null) {
            Object[] arguments = {type, instanceTag};
            // instanceTag is boxed to Integer for the reflective call.
            return allocator.invoke(null, arguments);
        } else {
            ErrorFactory.unsupportedOperation("UnsafeAllocator is used for non-instantiable type: ".concat(problem));
            return null;
        }
    }
}
