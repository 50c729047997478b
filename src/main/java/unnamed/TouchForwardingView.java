package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * The list of a drop-down popup: touches that start on its anchor are forwarded to it, and the
 * item under the finger is drawn pressed while forwardTarget is set.
 */
public class TouchForwardingView extends ListView {
    public View forwardTarget;

    public TouchForwardingView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
