/*
 * RecyclerView view holder that looks up the caption text, description text and check box in the
 * item view once, so later binding reuses these references instead of searching the view tree
 * again.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;

public final class CaptionCheckHolder extends RecyclerView.ViewHolder
{
    public final TextView captionView;
    public final TextView descriptionView;
    public final CheckBox checkBox;

    public CaptionCheckHolder(View item)
    {
        super(item);
        captionView = item.findViewById(R.id.caption);
        descriptionView = item.findViewById(R.id.description);
        checkBox = item.findViewById(R.id.check);
    }
}
