package unnamed;

import com.altevo.navigator.scheme_editor.views.DrawerView;

/**
 * Views of a row of the scheme editor's surroundings list: the drawer preview.
 */
public final class SurroundingViewHolder {
    public DrawerView drawer;
}
