/*
 * Collects static helpers that either return a platform constant or throw one specific exception
 * type. Most messages are built as a prefix followed by the string form of a value. The void
 * throwing helpers never return normally, so a caller's code after the call is unreachable. An
 * instance also serves as three callbacks: a corner size operator that turns absolute sizes into
 * clamped ones, a future resolver that fails at once, and a Task listener that stores a
 * manufacturer string in HwInfo.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.RemoteException;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.altevo.navigator.utils.HwInfo;

import java.io.FileNotFoundException;
import java.nio.file.LinkOption;
import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;

public final class GuardUtils implements OnCompleteListener, CallbackToFutureAdapter.Resolver, ShapeAppearanceModel.CornerSizeUnaryOperator {
    public static Bitmap.Config hardwareConfig() {
        return Bitmap.Config.HARDWARE;
    }

    public static LinkOption noFollowLinks() {
        return LinkOption.NOFOLLOW_LINKS;
    }

    public GuardUtils() {
    }

    /**
     * The no-argument helpers throw an exception with no message, one exception type each.
     */
    public static void throwAssertion() {
        throw new AssertionError();
    }

    public static void throwEmptyIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwEmptyNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwNoWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }

    /**
     * The message is the prefix followed by the value's string form, so prefix "bad: " with value
     * 3 gives "bad: 3".
     */
    public static void throwWithDetail(Object value, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * The value is appended to the caller's own builder, so that builder still holds the full
     * message after the throw.
     */
    public static void throwWithDetail(StringBuilder sb, Object value) {
        sb.append(value);
        String message = sb.toString();
        throw new IllegalStateException(message);
    }

    public static void throwWithDetail(Object value, Object value2, String prefix) {
        // Both values follow the prefix with no separator: prefix "k=" with values 1 and 2 gives
        // "k=12".
        throw new NoSuchElementException(new StringBuilder(prefix).append(value).append(value2).toString());
    }

    public static void throwWithDetailNoSuffix(Object value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString().toString());
    }

    public static void throwIllegalState(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalStateException(message);
    }

    public static ColorSpace.Named srgbSpace() {
        return ColorSpace.Named.SRGB;
    }

    public static ImageDecoder.Source toImageSource(Object source) {
        // A source of any other type fails here with ClassCastException.
        return (ImageDecoder.Source) source;
    }

    public static void throwRemoteException(RemoteException e) {
        throw new RuntimeRemoteException(e);
    }

    @Override // com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
    public final CornerSize apply(CornerSize cornerSize) {
        // An absolute size becomes a clamped size with the same value; every other kind of corner
        // size is returned as it is.
        if (cornerSize instanceof AbsoluteCornerSize) {
            AbsoluteCornerSize absoluteCornerSize = (AbsoluteCornerSize) cornerSize;
            return new ClampedCornerSize(absoluteCornerSize.getCornerSize());
        }
        return cornerSize;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The completer fails at once, so every future built from this resolver ends with this
        // IllegalStateException; the returned string is the adapter's label for the future, not
        // its value.
        completer.setException(new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for`getForegroundInfoAsync()`"));
        return "default failing getForegroundInfoAsync";
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // On success the task result must be a String, or the cast throws; a failed task stores
        // "N/A", so the field is set either way once the task completes.
        if (task.isSuccessful()) {
            HwInfo.manufacturer = (String) task.getResult();
            return;
        }
        HwInfo.manufacturer = "N/A";
    }

    public static ColorSpace.Named displayP3Space() {
        return ColorSpace.Named.DISPLAY_P3;
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    /**
     * The prefix still leads the message: ("x=", 1.5) gives "x=1.5".
     */
    public static void throwWithDetailNoPrefix(String prefix, double value) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwFileNotFound(Object value, String prefix) {
        try {
            // FileNotFoundException is checked, so it is caught here and passed through
            // sneakyThrow, which lets it leave a method that declares no throws clause.
            throw new FileNotFoundException(new StringBuilder(prefix).append(value).toString());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast checks nothing and the original throwable
        // propagates unchanged; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(th)".
        throw (T) thrown;
    }
}
