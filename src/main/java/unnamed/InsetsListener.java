package unnamed;

import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps a bottom sheet clear of the status bar: while the sheet's top lies under the top inset,
 * the sheet gets that overlap as top padding.
 */
public final class InsetsListener extends BottomSheetBehavior.BottomSheetCallback {
    private final View sheet;
    private final int insetTop;
    private Window window;

    public InsetsListener(View sheet, WindowInsetsCompat insets) {
        this.sheet = sheet;
        this.insetTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
        setPaddingForPosition(sheet);
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        setPaddingForPosition(bottomSheet);
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        setPaddingForPosition(bottomSheet);
    }

    private void setPaddingForPosition(View bottomSheet) {
        int top = bottomSheet.getTop();
        int padding = top < insetTop ? insetTop - top : 0;
        if (bottomSheet.getPaddingTop() != padding) {
            bottomSheet.setPadding(bottomSheet.getPaddingLeft(), padding, bottomSheet.getPaddingRight(), bottomSheet.getPaddingBottom());
        }
    }
}
