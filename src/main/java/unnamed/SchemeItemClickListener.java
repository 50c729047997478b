/*
 * Opens an editor for the scheme descriptor behind the clicked item. It hands the descriptor, the
 * editor activity and the main drawer's id to the target activity through that activity's static
 * fields, then starts it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.altevo.navigator.scheme_editor.EditActivity;
import com.altevo.navigator.scheme_editor.PatternActivity;
import com.altevo.navigator.scheme_editor.SurroundingActivity;

public final class SchemeItemClickListener implements View.OnClickListener{

    public final Category.Model model;
    public final EditActivity activity;
    public final EditActivity editor;
    public long lastClickTime;

    public SchemeItemClickListener(Category.Model model, EditActivity activity,
                                   EditActivity editor) {
        this.activity = activity;
        this.model = model;
        this.editor = editor;
        this.lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        final long DELAY = 2000;

        // Clicks within 2000 ms of the last accepted one are dropped: with an accepted click at
        // 10000, one at 11500 is ignored and one at 12000 passes.
        if (System.currentTimeMillis() - lastClickTime < DELAY) {
            return;
        }
        // Only accepted clicks move the window, so dropped clicks do not extend it.
        lastClickTime = System.currentTimeMillis();

        int i = model.sections[0].items[activity.index].descriptorIndex;
        Descriptor desc = (Descriptor) activity.model.scheme.descriptors.get(i);

        // descriptors with code 6 are edited in SurroundingActivity, all others in PatternActivity
        if (desc.code == 6) {
            // These statics must be set before startActivity so the new activity can read them.
            SurroundingActivity.selectedDrawer = desc;
            SurroundingActivity.selectedListener = editor;
            SurroundingActivity.selectedIndex = activity.mainDrawer.getId();

            Intent intent = new Intent(editor, SurroundingActivity.class);
            activity.startActivity(intent);

        } else {
            PatternActivity.selectedPattern = desc;
            PatternActivity.patternListener = editor;
            PatternActivity.patternFilter = activity.mainDrawer.getId();

            Intent intent = new Intent(editor, PatternActivity.class);
            activity.startActivity(intent);
        }
    }
}
