package unnamed;

/**
 * Owner of the rename dialog of the scheme list: the scheme editor screen it renames for
 * (OwnerHolder.onTextEntered).
 */
public final class PropsFragmentListener {
    public final Object target;

    public PropsFragmentListener(Object target) {
        this.target = target;
    }
}
