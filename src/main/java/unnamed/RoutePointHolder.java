package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the route points list and the point it shows (RoutePointsAdapter keeps it
 * in the row's tag and rebinds item when the row is recycled).
 */
public final class RoutePointHolder {
    public RoutePointItem item;
    public final TextView caption;
    public final CheckBox check;
    public final View checkArea;
    public final ImageView placeIcon;
    public final ImageView detourIcon;
    public final View topLine;
    public final View bottomLine;

    public RoutePointHolder(RoutePointItem item, TextView caption, CheckBox check, View checkArea,
            ImageView placeIcon, ImageView detourIcon, View topLine, View bottomLine) {
        this.item = item;
        this.caption = caption;
        this.check = check;
        this.checkArea = checkArea;
        this.placeIcon = placeIcon;
        this.detourIcon = detourIcon;
        this.topLine = topLine;
        this.bottomLine = bottomLine;
    }
}
