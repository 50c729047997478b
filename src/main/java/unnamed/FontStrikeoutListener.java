package unnamed;

import android.widget.CompoundButton;

import com.altevo.navigator.scheme_editor.EditActivity;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer;
import com.altevo.navigator.scheme_editor.io.Category;

/**
 * Turns the strikeout of the text drawer at the current variant index on or off.
 */
public final class FontStrikeoutListener implements CompoundButton.OnCheckedChangeListener {
    public final EditActivity activity;
    public final Category.Model model;

    public FontStrikeoutListener(EditActivity activity, Category.Model model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TextDrawer drawer = (TextDrawer) activity.model.currentScheme.properties.get(model.drawers[0].faces[activity.index].id);
        drawer.strikeout = isChecked;
        activity.model.modified = true;
        activity.refreshDrawers();
    }
}
