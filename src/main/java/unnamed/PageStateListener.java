package unnamed;

/**
 * Told when the pager settles on a page or changes page, so the pages' lifecycles can follow.
 */
public interface PageStateListener {
    void onPageChanged(boolean dataSetChanged);
}
