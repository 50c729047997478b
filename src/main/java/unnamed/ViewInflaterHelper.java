package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;

import java.lang.reflect.Constructor;

/**
 * Creates compat widgets and instantiates views by class name.
 */
public class ViewInflaterHelper {
    public static final Class<?>[] CONSTRUCTOR_SIGNATURE = new Class[] {Context.class, AttributeSet.class};
    public static final int[] ON_CLICK_ATTRS = new int[] {android.R.attr.onClick};
    public static final int[] HEADING_ATTRS = new int[] {android.R.attr.accessibilityHeading};
    public static final int[] PANE_TITLE_ATTRS = new int[] {android.R.attr.accessibilityPaneTitle};
    public static final int[] FOCUSABLE_ATTRS = new int[] {android.R.attr.screenReaderFocusable};
    public static final String[] WIDGET_PREFIXES =
            new String[] {"android.widget.", "android.view.", "android.webkit."};

    /**
     * Keyed by the bare name, not prefix plus name, so a constructor found under one prefix is
     * reused for any prefix.
     */
    public static final FrameCounter CONSTRUCTOR_CACHE = new FrameCounter(0);

    /**
     * The caller fills these with the Context and AttributeSet before createViewByName, which
     * passes the array as it is.
     */
    public final Object[] constructorArgs = new Object[2];

    /**
     * Returns a new {@link ThemedWidget}.
     */
    public ThemedWidget createView(Context context, AttributeSet attrs) {
        return new ThemedWidget(context, attrs);
    }

     /**
     * Returns a new instance of {@link AppCompatButton}.
     */
    public AppCompatButton createButton(Context context, AttributeSet attrs) {
        return new AppCompatButton(context, attrs);
    }

     /**
     * Returns a new instance of {@link AppCompatCheckBox}.
     */
    public AppCompatCheckBox createCheckBox(Context context, AttributeSet attrs) {
        return new AppCompatCheckBox(context, attrs);
    }

    /**
     * Returns a new instance of {@link AppCompatRadioButton}.
     */
    public AppCompatRadioButton createRadioButton(Context context, AttributeSet attrs) {
        return new AppCompatRadioButton(context, attrs);
    }

    /**
     * Returns a new instance of {@link TextInputView}.
     */
    public TextInputView createTextInputView(Context context, AttributeSet attrs) {
        return new TextInputView(context, attrs);
    }

    public final View createViewByName(Context context, String name, String prefix) {
        Constructor<? extends View> constructor = (Constructor<? extends View>) CONSTRUCTOR_CACHE.get(name);

        try {
            // Failed lookups are not cached, so each call for a missing class tries Class.forName
            // again.
            if (constructor == null) {
                // Class not found in the cache, see if it's real, and try to add it
                Class<? extends View> clazz =
                        Class.forName(
                                        prefix != null ? (prefix + name) : name,
                                        false,
                                        context.getClassLoader())
                                .asSubclass(View.class);

                // Only a public (Context, AttributeSet) constructor qualifies. Otherwise an
                // exception is thrown and null is returned.
                constructor = clazz.getConstructor(CONSTRUCTOR_SIGNATURE);
                CONSTRUCTOR_CACHE.put(name, constructor);
            }
            constructor.setAccessible(true);
            return constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            // Return null so that the caller can fall back to another way of creating the view
            return null;
        }
    }
}
