package unnamed;

/**
 * Receives position-based notices of added, removed and changed items, plus one for clearing them
 * all.
 */
public interface ItemListener
{
    void onItemAdded(int position);

    void onItemRemoved(int position);

    void onItemChanged(int position);

    void onCleared();
}
