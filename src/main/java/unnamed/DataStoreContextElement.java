/*
 * Coroutine context element that forms a chain through parent, with one link for each nested
 * update and each link holding the data store that update works on. guardNestedUpdate walks the
 * chain and fails through Logger2.failState when the same store is already being updated further
 * up. getKey returns the single DataStoreKey.INSTANCE, so a context holds at most one such
 * element.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class DataStoreContextElement implements CoroutineContext.Element {
  public final DataStoreContextElement parent;
  public final DataTransform dataStore;

  public DataStoreContextElement(DataStoreContextElement parent, DataTransform dataStore) {
    this.parent = parent;
    this.dataStore = dataStore;
  }

  public final void guardNestedUpdate(DataTransform dataStore) {
    // Stores are compared by reference, so two distinct instances over the same data are not
    // treated as nested.
    if (this.dataStore != dataStore) {
      if (this.parent != null) {
        // The walk recurses once per level of nesting and stops at the root, whose parent is null.
        this.parent.guardNestedUpdate(dataStore);
      }
      return;
    }
    Logger2.failState(
        "Calling updateData inside updateData on the same DataStore instance is not "
            + "supported\nsince updates made in the parent updateData call will not be visible to "
            + "the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 "
            + "for details.");
  }

  @Override
  public final CoroutineContext.Key getKey() {
    return DataStoreKey.INSTANCE;
  }

  @Override
  public final CoroutineContext.Element get(CoroutineContext.Key key) {
    return CoroutineContext.Element.DefaultImpls.get(this, key);
  }

  @Override
  public final CoroutineContext plus(CoroutineContext context) {
    return CoroutineContext.Element.DefaultImpls.plus(this, context);
  }

  @Override
  public final CoroutineContext minusKey(CoroutineContext.Key key) {
    return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
  }

  @Override
  public final Object fold(Object initial, Function2 operation) {
    // Only this element is folded in, so operation is called exactly once.
    return operation.invoke(initial, this);
  }
}
