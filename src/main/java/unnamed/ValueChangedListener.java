package unnamed;

import com.altevo.navigator.scheme_editor.views.ValueView;

/**
 * Screen whose drawer values a scheme editor ValueView edits (the scheme editor's EditActivity).
 */
public interface ValueChangedListener {
    /** The user set view to value. */
    void onValueChanged(ValueView view, int value);
}
