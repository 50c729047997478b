/*
 * Static helpers plus three interface implementations. The static methods either read or set a
 * single field or builder value on a platform object, or build a message with StringBuilder and
 * throw it; none of the throwing helpers returns normally. As a Firebase registrar processor it
 * passes through the registrar's component list. As a data-transport Transformer it turns a
 * Crashlytics report into UTF-8 JSON bytes. As a car-app HostCall its kind picks which host binder
 * method is called.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import java.nio.charset.StandardCharsets;

import android.adservices.customaudience.FetchAndJoinCustomAudienceRequest;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Insets;
import android.os.RemoteException;

import androidx.car.app.CarContext;
import androidx.car.app.HostCall;
import androidx.car.app.ICarHost;
import androidx.car.app.constraints.IConstraintHost;

import com.google.android.datatransport.Transformer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.time.Instant;

import java.io.EOFException;
import java.nio.file.Path;
import java.util.List;

public final class MultiHelper implements HostCall, ComponentRegistrarProcessor,
        Transformer {
    /**
     * Only dispatch reads kind: 6 finishes the car host, and every other value queries the
     * constraint host.
     */
    public final int kind;

    public MultiHelper(final int kind) {
        this.kind = kind;
    }

    public static int getLeft(final Insets insets) {
        return insets.left;
    }

    public static FetchAndJoinCustomAudienceRequest.Builder withActivationTime(final FetchAndJoinCustomAudienceRequest.Builder builder, final Instant instant) {
        return builder.setActivationTime(instant);
    }

    public static Path asPath(final Object value) {
        return (Path)value;
    }

    /**
     * EOFException is checked, so it leaves through sneakyThrow with no throws clause; callers
     * receive the EOFException itself, not a wrapper.
     */
    public static void throwEofException() {
        try {
            throw new EOFException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The message is prefix, then number, then the char; for example, prefix "n=", number 5 and
     * charCode 46 give "n=5.".
     */
    public static void throwIllegalArgumentCharCode(final int number, final int charCode, final String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(number).append((char)charCode).toString().toString());
    }

    /**
     * The three objects are appended in their toString forms (null appears as "null"), and the
     * char goes last even though it is the first parameter.
     */
    public static void throwIllegalArgumentFormatted(final int charCode, final Object first, final Object second, final Object third, final String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).append((char)charCode).toString());
    }

    public static void setPreferredColorSpace(final BitmapFactory.Options options, final ColorSpace inPreferredColorSpace) {
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

    public static void throwAssertion(final Object detail) {
        throw new AssertionError(detail);
    }

    /**
     * value.toString() is called directly, so a null value throws NullPointerException instead of
     * JsonIOException.
     */
    public static void throwJsonIo(final Object value, final String prefix) {
        throw new JsonIOException(new StringBuilder(prefix).append(value.toString()).toString());
    }

    public static void throwIllegalState(final String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgumentConcat(final String prefix, final Object first, final Object second, final Object third) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
    }

    /**
     * obj is appended to the caller's builder, so sb itself is changed, and t is kept as the
     * cause.
     */
    public static void throwJsonSyntax(final StringBuilder sb, final Object obj, final Throwable t) {
        final StringBuilder value = sb.append(obj);
        throw new JsonSyntaxException(value.toString(), t);
    }

    public static int getTop(final Insets insets) {
        return insets.top;
    }

    public static FetchAndJoinCustomAudienceRequest.Builder withExpirationTime(final FetchAndJoinCustomAudienceRequest.Builder builder, final Instant instant) {
        return builder.setExpirationTime(instant);
    }

    /**
     * A null message throws NullPointerException from toString rather than the
     * IllegalArgumentException.
     */
    public static void throwIllegalArgument(final Object message) {
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalArgumentWithMessage(final Object value, final String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString().toString());
    }

    public static void throwRuntime(final String message) {
        throw new RuntimeException(message);
    }

    /**
     * A single quote is appended after value, so a prefix that ends in a quote yields the value in
     * quotes.
     */
    public static void throwIllegalStateQuoted(final Object value, final String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).append('\'').toString().toString());
    }

    @Override
    public List processRegistrar(final ComponentRegistrar componentRegistrar) {
        // Returns the registrar's list as is, with no filtering.
        return componentRegistrar.getComponents();
    }

    @Override
    public Object apply(final Object o) {
        // The input must be a CrashlyticsReport, or the cast throws ClassCastException.
        // the report as UTF-8 JSON bytes for the transport
        return new CrashlyticsReportJsonTransform().reportToJson((CrashlyticsReport)o).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Object dispatch(final Object o) throws RemoteException {
        // Kind 6 calls finish and returns null; any other kind returns the boxed boolean from
        // isAppDrivenRefreshEnabled. Either binder call may throw RemoteException.
        switch (this.kind) {
            default: {
                return ((IConstraintHost)o).isAppDrivenRefreshEnabled();
            }
            case 6: {
                // the car host closes the app
                ((ICarHost)o).finish();
                return null;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so any Throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
