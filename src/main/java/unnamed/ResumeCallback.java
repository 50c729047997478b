/*
 * Function1 whose byte type selects the action: 0 resumes the target as a Continuation2 with Unit,
 * any other value calls run on it as a TaskFunction. The argument must be a Throwable or null, and
 * Unit is always returned.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResumeCallback implements Function1 {
    public final byte type;
    public final Object target;

    public ResumeCallback(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        byte type = this.type;
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (type) {
            case 0: {
                Throwable error = (Throwable) obj;
                ((Continuation2) target).resumeWith(unit);
                return unit;
            }
            default: {
                Throwable error = (Throwable) obj;
                ((TaskFunction) target).run();
                return unit;
            }
        }
    }
}
