package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of an itinerary row: the manoeuvre picture and text, the road and the distance on.
 */
public final class RoadPointViewHolder {
    public TextView continueText;
    public TextView roadText;
    public ImageView manoeuvreImage;
    public TextView manoeuvreDescription;
}
