/*
 * Empty abstract base that subclasses extend to implement Kotlin's three-argument Function3; it
 * adds no members of its own.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public abstract class FunctionBase3 implements Function3 {
}
