/*
 * Prints one %t or %T date-time conversion. For a Date, Calendar or Long argument, the pattern is
 * rebuilt from the flags and the conversion character and handed to String.format with the shared
 * locale. Any other argument goes to FormatSink.appendInvalid instead.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class DateTimeConversion extends FormatPart {
    public final ConversionSpec spec;

    public DateTimeConversion(FormatFlags flags, int i, ConversionSpec spec) {
        super(flags, i);
        this.spec = spec;
        char n = spec.conversionChar;
        StringBuilder sb = new StringBuilder();
        sb.append('%');
        flags.appendTo(sb);
        sb.append(flags.isUpperCase() ? 'T' : 't');
        sb.append(n);
    }

    @Override
    public final void print(FormatSink sink, Object obj) {
        char c = this.spec.conversionChar;
        FormatFlags formatFlags = (FormatFlags) this.flags;
        StringBuilder builder = (StringBuilder) sink.output;
        if (obj instanceof Date || obj instanceof Calendar || obj instanceof Long) {
            StringBuilder sb = new StringBuilder();
            sb.append('%');
            formatFlags.appendTo(sb);
            // Upper-case flags select %T, so String.format upper-cases the output it produces.
            sb.append(formatFlags.isUpperCase() ? 'T' : 't');
            sb.append(c);
            builder.append(String.format(FormatConstants.locale, sb.toString(), obj));
            return;
        }
        // The invalid marker always uses lower-case "%t", whatever the flags say.
        FormatSink.appendInvalid(builder, obj, "%t" + c);
    }
}
