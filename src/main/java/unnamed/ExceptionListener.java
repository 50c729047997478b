package unnamed;

import androidx.core.view.OnApplyWindowInsetsListener;

/**
 * Fits a view to the window insets it is given.
 */
public interface ExceptionListener extends OnApplyWindowInsetsListener {
}
