package unnamed;

import android.widget.EditText;

/**
 * The inputs of the licence activation dialog on the map screen: the name and description typed
 * there go to the licence check (ClickHandler kind 21), whose answer goes back to the activity.
 */
public final class SearchDialogHolder {
    public final MapHolder mapHolder;
    public final EditText nameInput;
    public final EditText descriptionInput;

    public SearchDialogHolder(MapHolder mapHolder, EditText nameInput, EditText descriptionInput) {
        this.mapHolder = mapHolder;
        this.nameInput = nameInput;
        this.descriptionInput = descriptionInput;
    }
}
