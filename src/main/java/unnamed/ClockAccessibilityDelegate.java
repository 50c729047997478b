/*
 * Accessibility delegate for a clock-face selection that voices either the hour or the minute of a
 * ClockTime. The mode byte decides both the base selection label and the spoken text. Mode 0 reads
 * the display hour, using the 24-hour suffix when the format is 1, and every other mode reads the
 * minute.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.altevo.navigator.R;

public final class ClockAccessibilityDelegate extends SelectionAccessibilityDelegate {
    public final byte mode;
    public final Resources resources;
    public final ClockTime timeModel;

    public ClockAccessibilityDelegate(Context context, Resources resources2, ClockTime clockTime, byte b) {
        // Only mode 1 gets the minute selection label, so any other value, including 0, is
        // labelled as hour selection.
        super(context, b == 1 ? R.string.material_minute_selection : R.string.material_hour_selection);
        this.mode = b;
        this.resources = resources2;
        this.timeModel = clockTime;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNode node) {
        Object obj;
        switch (this.mode) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, node);
                String string = this.resources.getString(R.string.material_timepicker_hour);
                // Format 1 picks the 24-hour suffix string, and any other format uses the plain
                // hour suffix. Both strings are filled with the display hour, not the stored hour.
                int i = this.timeModel.format;
                if (i == 1) {
                    obj = view.getResources().getString(R.string.material_hour_24h_suffix, String.valueOf(this.timeModel.getDisplayHour()));
                } else {
                    obj = view.getResources().getString(R.string.material_hour_suffix, String.valueOf(this.timeModel.getDisplayHour()));
                }
                // The description is the hour title, then a space, then the suffixed hour text.
                node.setContentDescription(string + " " + obj);
                return;
            default:
                // Any mode other than 0 reaches this branch, so it reads the raw minute field.
                super.onInitializeAccessibilityNodeInfo(view, node);
                node.setContentDescription(this.resources.getString(R.string.material_timepicker_minute) + " " + view.getResources().getString(R.string.material_minute_suffix, String.valueOf(this.timeModel.minute)));
                return;
        }
    }
}
