package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the search results list, kept in the row's tag.
 */
public final class ResultViewHolder {
    public TextView caption;
    public TextView details;
    public ImageView icon;
}
