/*
 * Static wrappers around TextView auto-size and font variation settings calls.
 */
package unnamed;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.Objects;

public abstract class TextViewHelper {
    public static final BoundedCache cache = new BoundedCache(30);
    public static Paint paint;

    public static int getAutoSizeStepGranularity(TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    public static String getFontVariationSettings(TextView textView) {
        return textView.getFontVariationSettings();
    }

    public static void setAutoSizeUniform(TextView textView, int minSize, int maxSize, int stepGranularity) {
        // The trailing 0 is TypedValue.COMPLEX_UNIT_PX, so the sizes and step are in pixels.
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, stepGranularity, 0);
    }

    public static void setAutoSizePresetSizes(TextView textView, int[] presetSizes) {
        // The trailing 0 is TypedValue.COMPLEX_UNIT_PX, so the preset sizes are read as pixels.
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, 0);
    }

    public static void setFontVariationSettings(TextView textView, String settings) {
        // reset first so that equal settings are applied again
        if (Objects.equals(textView.getFontVariationSettings(), settings)) {
            textView.setFontVariationSettings("");
        }
        textView.setFontVariationSettings(settings);
    }
}
