/*
 * Collects text, paint, width and line options in public mutable fields with constructor defaults,
 * and build turns them into a StaticLayout through StaticLayout.Builder, updating some fields as
 * it goes.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

public final class TextLayoutBuilder {
    public Layout.Alignment alignment;
    public int end;
    public CallbackDispatcher3 callback;
    public boolean hyphenate;
    public boolean includePad;
    public CharSequence text;
    public final int width;
    public final TextPaint paint;
    public boolean rtl;
    public int maxLines;
    public float spacingAdd;
    public float spacingMult;
    public TextUtils.TruncateAt ellipsize;

    public TextLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
        // The constructor reads text.length(), so text must be non-null here even though build
        // accepts a null set later.
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.spacingAdd = 0.0f;
        this.spacingMult = 1.0f;
        this.hyphenate = true;
        this.includePad = true;
        this.ellipsize = null;
    }

    public final StaticLayout build() {
        if (this.text == null) {
            this.text = "";
        }
        // Negative widths become 0.
        int maxWidth = Math.max(0, this.width);
        CharSequence displayText = this.text;
        int i = this.maxLines;
        TextPaint textPaint = this.paint;
        // Single-line text is ellipsized to the width before layout.
        if (i == 1) {
            displayText = TextUtils.ellipsize(displayText, textPaint, maxWidth, this.ellipsize);
        }
        // Clamped because ellipsizing can shorten the text, e.g. 20 characters cut to 12 give end
        // 12; the field keeps the clamped value.
        this.end = Math.min(displayText.length(), this.end);
        // Single-line right-to-left text is aligned to the opposite edge, and the alignment field
        // keeps that value.
        if (this.rtl && this.maxLines == 1) {
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(displayText, 0, this.end, textPaint, maxWidth);
        builder.setAlignment(this.alignment);
        builder.setIncludePad(this.includePad);
        builder.setTextDirection(this.rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        TextUtils.TruncateAt truncateAt = this.ellipsize;
        if (truncateAt != null) {
            builder.setEllipsize(truncateAt);
        }
        builder.setMaxLines(this.maxLines);
        float spacingAdd = this.spacingAdd;
        // Line spacing is set only when it differs from the defaults 0 and 1.
        if (spacingAdd != 0.0f || this.spacingMult != 1.0f) {
            builder.setLineSpacing(spacingAdd, this.spacingMult);
        }
        if (this.maxLines > 1) {
            // Hyphenation applies only to multi-line layouts; 1 and 0 are the normal and none
            // frequencies.
            builder.setHyphenationFrequency(this.hyphenate ? 1 : 0);
        }
        CallbackDispatcher3 callbackDispatcher3 = this.callback;
        if (callbackDispatcher3 != null) {
            // The callback's target must be a TextInputLayout; the break strategy is copied from
            // its H member.
            TextInputLayout inputLayout = (TextInputLayout) callbackDispatcher3.target;
            builder.setBreakStrategy(inputLayout.H.getBreakStrategy());
        }
        return builder.build();
    }
}
