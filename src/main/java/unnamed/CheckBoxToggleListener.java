/*
 * Click listener that flips a CheckBox's checked state, so a tap on another view, such as a
 * caption, acts like a tap on the box itself.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener
{
    public final byte mode;

    public final CheckBox checkBox;

    public CheckBoxToggleListener(CheckBox cb, byte mode)
    {
        this.mode = mode;
        this.checkBox = cb;
    }

    @Override
    public final void onClick(View v)
    {
        // Every mode value, including 0 and 1, falls through to the same toggle, so mode does not
        // change what a click does.
        switch (mode)
        {
            case 0:
            case 1:
            default:
            {
                boolean isChecked = checkBox.isChecked();
                checkBox.setChecked(!isChecked);
                return;
            }
        }
    }
}
