package unnamed;

import com.altevo.navigator.myplaces.SearchableDraggableAdapter;

/**
 * Receives the taps, long presses, drops and selection counts of a folder list.
 */
public interface ItemListener extends SearchableDraggableAdapter.OnAdapterListener
{
}
