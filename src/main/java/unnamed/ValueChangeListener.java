package unnamed;

/**
 * Told when a value changes, an item is removed and a map gesture happens.
 */
public interface ValueChangeListener {
    void onValueChanged(int value, float fraction);

    void onItemRemoved(int position);

    void onMapGesture(int action);
}
