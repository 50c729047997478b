/*
 * Edit text for a latitude value. When text is pasted, it splits a coordinate pair between itself
 * and a linked longitude field. No split happens until setLongitudeBuddy is called.
 */
package com.altevo.navigator.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

public class PasteCoordinateEditText extends AppCompatEditText
{
    public PasteCoordinateEditText(Context context, AttributeSet attrs) { super(context, attrs); }
    public EditText longitudeBuddy;

    @Override
    public final boolean onTextContextMenuItem(int id)
    {
        if (id == android.R.id.paste)
        {
            // If the base paste fails, returns false without splitting.
            if (!super.onTextContextMenuItem(id)) return false;
            if (longitudeBuddy != null)
            {
                String content = "";
                // Splits the whole field text after the paste, so text already in the field
                // becomes part of the split.
                if (getText() != null) content = getText().toString();
                if (content.contains(" ")
                        || content.contains(",")
                        || content.contains(";")
                        || content.contains(":")
                        || content.contains("\n"))
                {
                    // Runs of separators count as one, so "48.1, 17.2" gives "48.1" and "17.2".
                    final String seps = "[ ,;:\n]+";
                    String[] parts = content.trim().split(seps);
                    // Only the first two parts are used; any further parts are dropped.
                    if (parts.length > 0) setText(parts[0]);
                    if (parts.length > 1) longitudeBuddy.setText(parts[1]);
                }
            }
            // Returns true once the paste succeeded, even when there is no buddy or no separator.
            return true;

        }
        else return super.onTextContextMenuItem(id);
    }
    public void setLongitudeBuddy(EditText longitudeBuddy1) { longitudeBuddy = longitudeBuddy1; }
}
