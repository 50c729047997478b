package unnamed;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Views of a road restrictions row with a caption and a switch.
 */
public final class CheckedViewHolder {
    public TextView caption;
    public SwitchCompat check;
}
