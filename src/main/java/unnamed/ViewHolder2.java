/*
 * Holds a row's primary and secondary TextViews; both are null until assigned.
 */
package unnamed;

import android.widget.TextView;

public class ViewHolder2 {
    public TextView primaryText;
    public TextView secondaryText;
}
