package unnamed;

import android.widget.TextView;

/**
 * Views of a search suggestion row: the matched text and the address under it.
 */
public final class SearchAddressViewHolder {
    public TextView primaryText;
    public TextView secondaryText;
}
