/*
 * Script function with named parameters and a statement list. The constructor turns each parameter
 * value into a name. call binds the caller's arguments in a child of the defining scope, then runs
 * the statements until one yields a ReturnValue. copy makes a new instance with its own lists but
 * the same defining scope.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A function that has parameters.
 */
public final class ParameterizedFunction extends FunctionBase {
    public final ArrayList<String> names;
    public final ActiveScreen screen;
    public final ArrayList<ScriptValue> fallbacks;

    /**
     * @param name parameterized function name
     * @param parameters list of parameters
     * @param fallbacks statements evaluated when the function is called
     * @param screen Scope for defining sub-variables and functions
     */
    public ParameterizedFunction(String name, ArrayList<ScriptValue> parameters, List<ScriptValue> fallbacks, ActiveScreen screen) {
        super(name);
        this.names = new ArrayList<>();
        this.screen = screen;

        if (!parameters.isEmpty()) {
            for (ScriptValue parameter :
                    parameters) {
                this.names.add(parameter.asString());
            }
        }
        this.fallbacks = new ArrayList<>(fallbacks);
    }

    @Override
    public final ScriptValue call(ActiveScreen callerScope, List<ScriptValue> list) {

        // The scope comes from the screen held at definition, not from callerScope, and is new on
        // each call, so locals do not persist between calls.
        ActiveScreen scope = this.screen.createChild();
        BufferTracker tracker = (BufferTracker) scope.evaluator;

        // Surplus arguments are ignored and missing ones become UNDEFINED; with names [a, b] and
        // one argument, a gets its evaluated value and b is UNDEFINED.
        for (int i = 0; i < this.names.size(); i++) {
            if (i < list.size()) {
                String arg = this.names.get(i);
                ScriptValue value = list.get(i);
                // arguments are evaluated in the caller's scope
                ScriptValue valueResolved = ((BufferTracker) callerScope.evaluator).evaluate(callerScope, value);
                scope.declare(arg, valueResolved);
            } else {
                scope.declare(this.names.get(i), ScriptValue.UNDEFINED);
            }
        }

        Iterator<ScriptValue> it = this.fallbacks.iterator();
        while (it.hasNext()) {
            ScriptValue statement = it.next();
            ScriptValue result = tracker.evaluate(scope, statement);
            // A PendingValue leads to exactly one more evaluation of the same statement; if that
            // also yields a PendingValue, execution moves on to the next statement.
            if (result instanceof PendingValue) {
                result = tracker.evaluate(scope, statement);
            }
            if (result instanceof ReturnValue) {
                return ((ReturnValue) result).value;
            }
        }
        return ScriptValue.UNDEFINED;
    }

    @Override
    public final ScriptValue copy() {
        return new ParameterizedFunction(this);
    }

    public ParameterizedFunction(ParameterizedFunction parameterizedFunction) {
        super(parameterizedFunction.name);
        this.names = new ArrayList<>(parameterizedFunction.names.size());
        this.names.addAll(parameterizedFunction.names);
        this.fallbacks = new ArrayList<>(parameterizedFunction.fallbacks.size());
        this.fallbacks.addAll(parameterizedFunction.fallbacks);
        this.screen = parameterizedFunction.screen;
    }
}
