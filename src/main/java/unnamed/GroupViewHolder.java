package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one nearest-POI group/type row (NearestGroupAdapter2). */
public final class GroupViewHolder {
    public TextView caption;
    public ImageView icon;
}
