package unnamed;

import android.view.View;

/** An action run on a view, such as an accessibility command; returns whether it was handled. */
public interface ActionHandler {
    boolean onSheetClick(View view);
}
