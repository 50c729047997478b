package unnamed;

import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet dialog as its window-insets listener (MultiTypeHolder) sees it: the sheet, the
 * sheet's behavior and the insets callback registered on it now.
 */
public final class SheetDialog {
    public final BottomSheetDialog dialog;
    public final FrameLayout sheet;
    public final BottomSheetBehavior<FrameLayout> behavior;
    public InsetsListener insets;

    public SheetDialog(BottomSheetDialog dialog) {
        this.dialog = dialog;
        this.behavior = dialog.getBehavior();
        this.sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
    }

    public Window getWindow() {
        return dialog.getWindow();
    }
}
