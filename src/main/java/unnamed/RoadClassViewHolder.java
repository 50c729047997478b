package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Views of a road class row: caption, on/off switch, warning, and the speeds and preference with
 * their icons.
 */
public final class RoadClassViewHolder {
    public TextView caption;
    public SwitchCompat check;
    public TextView warning;
    public RelativeLayout details;
    public TextView urban;
    public TextView extraUrban;
    public TextView preference;
    public ImageView extraUrbanIcon;
    public ImageView urbanIcon;
    public ImageView preferenceIcon;
}
