package unnamed;

/**
 * A pager adapter of fragments that drops the fragments no longer bound to a page once its grace
 * period after a data set change ends (UiRunnable kind 0 ends it).
 */
public abstract class FragmentGarbageCollector {
    public boolean mIsInGracePeriod;

    public abstract void gcFragments();
}
