/*
 * Allocator that invokes a stored reflective Method with the class and Object.class, but only when
 * ConstructorProvider.checkInstantiable reports no problem; otherwise the problem is logged and
 * null is returned.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveAllocator extends Allocator {
    public final Method allocateMethod;

    public ReflectiveAllocator(Method allocateMethod) {
        this.allocateMethod = allocateMethod;
    }

    @Override
    public final Object allocate(Class cls) throws IllegalAccessException, InvocationTargetException {
        String problem = ConstructorProvider.checkInstantiable(cls);
        if (problem == null) {
            Object[] args = {cls, Object.class};
            // The null receiver requires a static method.
            return this.allocateMethod.invoke(null, args);
        }
        FactoryLog.log("UnsafeAllocator is used for non-instantiable type: ".concat(problem));
        return null;
    }
}
