package unnamed;

import android.widget.TextView;

/**
 * The text view a DispatchAdapter of type 15 works on.
 */
public final class TextViewWrapper {
    public final TextView view;

    public TextViewWrapper(TextView view) {
        this.view = view;
    }
}
