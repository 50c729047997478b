package unnamed;

import androidx.core.view.MenuProvider;

/** Adds items to a host's menu and handles them: a menu provider. */
public interface MenuCallback extends MenuProvider {
}
