/*
 * Plain holder with no behavior, grouping a map sample view, hint and label text views, and a
 * used-colors view.
 */
package unnamed;

import android.widget.TextView;

import com.altevo.navigator.scheme_editor.views.MapSampleView;
import com.altevo.navigator.scheme_editor.views.UsedColorsView;

public final class SchemeEditorViewHolder
{
    public MapSampleView sampleView;
    public TextView      hintView;
    public TextView      labelView;
    public UsedColorsView usedColorsView;
}
