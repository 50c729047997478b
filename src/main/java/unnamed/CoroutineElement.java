/*
 * Coroutine context element whose key is supplied at construction; the static Key holds one shared
 * CoroutineElementKey instance.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineElement extends AbstractCoroutineContextElement {

    public static final CoroutineElementKey Key = new CoroutineElementKey();

    public CoroutineElement(CoroutineContext.Key key) {
        super(key);
    }
}
