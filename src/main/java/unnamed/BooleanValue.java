/*
 * Wraps a Java boolean as an immutable script value. Its only callable method is toString; any
 * other method name throws. It converts to a string, to a number (1.0 for true, 0.0 for false) and
 * to a boolean. Two wrappers are equal when their flags match, and copy returns a new wrapper with
 * the same flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class BooleanValue implements ScriptValue {
    public final boolean value;

    public BooleanValue(Boolean value) {
        // A null Boolean is stored as false, so the field always holds a definite value.
        this.value = value == null ? false : value.booleanValue();
    }

    @Override
    public final ScriptValue callMethod(String function, ActiveScreen env, ArrayList args) {
        if ("toString".equals(function)) {
            return new StringValue(Boolean.toString(value));
        }

        // The message names the receiver and the method, so a call of foo on true reads "true.foo
        // is not a function.".
        throw new IllegalArgumentException(Boolean.toString(value) + "." + function + " is not a function.");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BooleanValue)) {
            return false;
        } else {
            BooleanValue a = (BooleanValue)other;

            return value == a.value;
        }
    }

    @Override
    public final int hashCode() {
        // The hash is derived from the same flag that equals compares, so equal wrappers always
        // hash alike.
        return Boolean.valueOf(value).hashCode();
    }

    @Override
    public final String toString() {
        return String.valueOf(value);
    }

    @Override
    public final String asString() {
        return Boolean.toString(value);
    }

    @Override
    public final Double asNumber() {
        return value == true ? 1.0 : 0.0;
    }

    @Override
    public final Boolean asBoolean() {
        return value;
    }

    @Override
    public final Iterator iterator() {
        return null;
    }

    @Override
    public final ScriptValue copy() {
        return new BooleanValue(value);
    }
}
