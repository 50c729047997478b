package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter over parallel arrays: shows the names, and keeps the value of each position.
 * getPosition finds a position by its shown name.
 */
public final class NamedValueAdapter extends ArrayAdapter<String> {
    public final String[] values;

    public NamedValueAdapter(Context context, String[] names, String[] values) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.values = values;
    }
}
