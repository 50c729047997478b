package unnamed;

import android.widget.TextView;

/**
 * Views of a divider row: its caption.
 */
public final class DividerViewHolder {
    public TextView caption;
}
