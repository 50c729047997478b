package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views of the list adapters: a search/nearest result row (SearchResultAdapter:
 * caption, details, distance, icon, check box) and a download result row (DownloadResultAdapter:
 * name, result, icon).
 */
public final class ViewHolder {
    public TextView caption;
    public TextView details;
    public TextView distance;
    public ImageView icon;
    public CheckBox checkBox;

    public TextView nameView;
    public TextView resultView;
    public ImageView iconView;
}
