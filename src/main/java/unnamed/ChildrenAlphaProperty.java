/*
 * A singleton Property, CHILDREN_ALPHA, sets one alpha on every direct child of a ViewGroup. It
 * keeps the last value in a view tag so that get can report it without reading any child.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import com.altevo.navigator.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

    @Override
    public final Object get(Object viewGroup) {
        // Before the first set, the tag is absent and get reports 1.0, fully opaque.
        Float f= (Float) ((ViewGroup)viewGroup).getTag(R.id.mtrl_internal_children_alpha_tag);
        if (f != null) {
            return f;
        }
        return 1.0f;
    }

    @Override
    public final void set(Object viewGroup, Object fCurrentAlpha) {
        ViewGroup group = (ViewGroup) viewGroup;
        Float f = (Float) fCurrentAlpha;
        // Unboxing throws NullPointerException for a null value before anything is changed.
        float floatValue = f;
        // The tag is written before the loop, so children added later keep their own alpha while
        // get still reports this value.
        group.setTag(R.id.mtrl_internal_children_alpha_tag, f);
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            group.getChildAt(i).setAlpha(floatValue);
        }
    }

    public ChildrenAlphaProperty(Class c, String str) {

        super(c, str);
    }
}
