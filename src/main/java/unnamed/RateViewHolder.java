package unnamed;

import android.widget.TextView;

/**
 * Views of a row of the map sheets offered for rating: sheet name and version.
 */
public final class RateViewHolder {
    public TextView name;
    public TextView version;
}
