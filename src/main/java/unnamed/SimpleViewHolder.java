package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a road restrictions row showing a value, its label and an icon.
 */
public final class SimpleViewHolder {
    public TextView caption;
    public TextView type;
    public ImageView image;
}
