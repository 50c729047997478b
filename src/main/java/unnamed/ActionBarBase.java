/*
 * Abstract action bar contract. Subclasses must supply the themed context, the background, title,
 * home button and display options, menu and popup dismissal, and key shortcut handling. The
 * optional hooks do nothing or return false by default.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Base class for an action bar.
 */
public abstract class ActionBarBase {

  public abstract Context getThemedContext();

  public abstract void setBackgroundVisible(boolean visible);

  public abstract void dismissMenu();

  public abstract void dismissPopups();

  public abstract void setWindowTitle(CharSequence windowTitle);

  public boolean hasExpandedActionView() {
    return false;
  }

  public abstract boolean isShowing();

  public void invalidateOptionsMenu() {}

  public abstract boolean performKeyShortcut(final int keyCode, final KeyEvent event);

  public boolean onKeyShortcut(KeyEvent event) {
    return false;
  }

  public abstract void setHomeButtonEnabled(boolean enabled);

  public boolean hasIcon() {
    return false;
  }

  public boolean hasLogo() {
    return false;
  }

  public abstract int getDisplayOptions();

  public void setShowHideAnimationEnabled(boolean enabled) {}

  public void setHasNonEmbeddedTabs(boolean hasNonEmbeddedTabs) {}

  public void hideOverflowMenu() {}

  /**
   * Returns null here, so callers get no action mode unless a subclass overrides this.
   */
  public androidx.appcompat.view.ActionMode startActionMode(ServiceHelper callback) {
    return null;
  }
}
