/*
 * Handles a list-typed field reached by its memory offset: freezing clears the list's isMutable
 * flag, and merging appends the source object's list to the target's.
 */
package unnamed;

public final class ListFieldMerger extends ListFieldHandler {
    @Override
    public final void makeFieldImmutable(long fieldOffset, Object obj) {
        MutableListBase list = (MutableListBase)UnsafeFieldAccess.getObject(fieldOffset,obj);
        if(list.isMutable)
            list.isMutable = false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void mergeField(Object target,long fieldOffset,Object source) {
        CopyableList mergedList = (CopyableList)UnsafeFieldAccess.getObject(fieldOffset, target);
        CopyableList sourceList = (CopyableList)UnsafeFieldAccess.getObject(fieldOffset, source);
        int mergedSize = mergedList.size();
        int sourceSize = sourceList.size();
        // If either list is empty, no copy or append is made, and the field takes the target's
        // list when it is non-empty or else the source's list object itself.
        if(!(mergedSize <= 0 || sourceSize <= 0)) {
            // A frozen target list is replaced by a mutable copy sized for both lists before the
            // append.
            if(!((MutableListBase)mergedList).isMutable)
                mergedList = mergedList.mutableCopyWithCapacity(mergedSize + sourceSize);
            mergedList.addAll(sourceList);
        }
        UnsafeFieldAccess.putObject(target, fieldOffset, (mergedSize > 0 ? mergedList : sourceList));
    }
}
