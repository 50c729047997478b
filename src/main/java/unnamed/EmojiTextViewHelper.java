/*
 * Switches emoji handling on a TextView on or off by keeping the view's transformation method and
 * its input filter list in step with the enabled flag. setEnabled stores the flag, then rewraps
 * the current transformation method and replaces the filter array; refresh only rewraps, and only
 * when its argument is true. Wrapping adds an EmojiTransformation unless one is already present or
 * the method is a password method, and unwrapping restores the inner method. When enabled, the
 * filter list gains this helper's own EmojiFilter once; when disabled, it loses every EmojiFilter.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

// Adds or removes the emoji transformation method and input filter of a TextView.
public final class EmojiTextViewHelper extends EmojiHelperBase {

    /**
     * The one filter instance added to the view. Presence is checked by identity, so a different
     * EmojiFilter already in the array does not count as this one.
     */
    public final EmojiFilter filter;
    public final TextView textView;

    /**
     * Starts true, but nothing is applied to the view until setEnabled or refresh(true) is called.
     */
    public boolean enabled;

    public EmojiTextViewHelper(TextView view) {
        textView = view;
        filter = new EmojiFilter(view);
        enabled = true;
    }

    @Override
    public final void refresh(boolean applyAll) {
        if (applyAll) {
            updateTransformationMethod();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateTransformationMethod();
        textView.setFilters(getFilters(textView.getFilters()));
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod method) {
        if (enabled) {
            // skip if the method is already an emoji transformation method
            if (method instanceof EmojiTransformation) {
                return method;
            }

            // skip if PasswordTransformationMethod
            if (method instanceof PasswordTransformationMethod) {
                return method;
            }

            return new EmojiTransformation(method);
        }

        // When disabled, one layer of EmojiTransformation is peeled off so the wrapped method
        // comes back; other methods pass through unchanged.
        if (method instanceof EmojiTransformation) {
            return ((EmojiTransformation) method).wrapped;
        }

        return method;
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] filters) {
        if (!enabled) {
            // Remove the emoji input filter from the list of input filters
            final SparseArray<InputFilter> unwantedEmojiInputFilters = new SparseArray<>(1);
            // Indices of EmojiFilter entries are recorded first so the result can be sized
            // exactly; for example, filters [A, Emoji, B] record index 1, give a result of length
            // 2, and copy [A, B].
            for (int i = 0; i < filters.length; i++) {
                final InputFilter filter = filters[i];
                if (filter instanceof EmojiFilter) {
                    unwantedEmojiInputFilters.put(i, filter);
                }
            }
            if (unwantedEmojiInputFilters.size() == 0) {
                // not found an emoji filter. Do nothing
                return filters;
            }

            final int inputFiltersInitialCount = filters.length;
            final InputFilter[] result = new InputFilter[filters.length - unwantedEmojiInputFilters.size()];
            int currentIndex = 0;
            for (int i = 0; i < inputFiltersInitialCount; i++) {
                // copy only if the filter is not an emoji input filter
                if (unwantedEmojiInputFilters.indexOfKey(i) < 0) {
                    result[currentIndex] = filters[i];
                    currentIndex++;
                }
            }

            return result;
        }

        // check if input filters already contain our emoji input filter
        for (InputFilter inputFilter : filters) {
            // The identity check keeps repeated setEnabled(true) calls from appending the filter
            // twice.
            if (inputFilter == filter) {
                return filters;
            }
        }

        // The incoming array is left untouched; a copy one slot longer gets the filter in its last
        // slot.
        final InputFilter[] result = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, result, 0, filters.length);
        result[filters.length] = filter;
        return result;
    }

    /**
     * Reads the view's current method and writes back the wrapped or unwrapped form, so repeated
     * calls while enabled do not stack wrappers.
     */
    private void updateTransformationMethod() {
        textView.setTransformationMethod(
                wrapTransformationMethod(textView.getTransformationMethod()));
    }
}
