/*
 * Coroutine context element that exposes one mutable result slot through its getter and setter.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ResultHolder extends CoroutineContext.Element {
    Object getResult();

    void setResult(Object obj);
}
