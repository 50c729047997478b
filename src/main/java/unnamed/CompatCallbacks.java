/*
 * Static helpers here build an exception message by appending their arguments to a prefix, then
 * throw it. Instances serve as several platform callbacks, and each instance's kind, fixed at
 * construction, picks the branch taken in dispatch and onApplyWindowInsets. In the default inset
 * branch an instance remembers the insets it last added to a view's margins, so one instance
 * should serve one view. Checked exceptions leave the throw helpers through rethrowUnchecked
 * without being declared.
 */
package unnamed;

import android.os.RemoteException;
import android.adservices.measurement.DeletionRequest;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.view.View;
import android.view.ViewGroup;

import androidx.car.app.HostCall;
import androidx.car.app.OnScreenResultListener;
import androidx.car.app.Screen;
import androidx.car.app.navigation.INavigationHost;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.navigation.model.PanModeListener;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.google.firebase.components.DependencyException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.utils.DataPathSelector;
import com.altevo.navigator.utils.Storage;

import java.time.Instant;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;

public final class CompatCallbacks implements OnApplyWindowInsetsListener, HostCall, DataPathSelector.OnOkListener, Deferred.DeferredHandler, PanModeListener, OnScreenResultListener {
    /**
     * Set by the caller: 2 selects padding in onApplyWindowInsets and 6 selects navigationStarted
     * in dispatch; any other value takes the other branch of each.
     */
    public final int kind;
    /**
     * Bottom and right insets added to the margins on the last call; both start at zero, so the
     * first call adds the full insets.
     */
    private int appliedBottomInset;
    private int appliedRightInset;

    public CompatCallbacks(int kind) {
        this.kind = kind;
    }

    /**
     * Hands the Instant to DeletionRequest.Builder.
     */
    public static DeletionRequest.Builder setDeletionStart(DeletionRequest.Builder builder, Instant instant) {
        return builder.setStart(instant);
    }

    public static NotificationChannel asNotificationChannel(Object obj) {
        return (NotificationChannel) obj;
    }

    public static NotificationChannelGroup asNotificationChannelGroup(Object obj) {
        return (NotificationChannelGroup) obj;
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwInvalidObject(int value, String prefix) throws InvalidObjectException {
        // Appends the value and a period after the prefix, so (3, "Bad size ") gives "Bad size
        // 3.".
        throw new InvalidObjectException(new StringBuilder(prefix).append(value).append('.').toString());
    }

    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
        // String concatenation turns null arguments into the text null rather than failing.
        String message = "" + first + second + third;
        throw new IllegalStateException(message, cause);
    }

    /**
     * The prefix comes last in the argument list but first in the message, with no separators
     * added.
     */
    public static void throwIllegalArgumentConcat(Object first, Object second, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwIOException(Object value, String prefix) {
        // IOException is checked, so it is caught here and passed to rethrowUnchecked, which
        // throws the same object; callers receive an IOException although none is declared.
        try {
            String message = new StringBuilder(prefix).append(value).toString();
            throw new IOException(message);
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns; the throw only lets the catch block end.
            throw rethrowUnchecked(thrown);
        }
    }

    public static void throwIllegalArgumentDetailed(String prefix, int first, Object second, int third, Object fourth) {
        // Parts are joined with no spaces, e.g. ("n=", 1, "/", 2, "") gives "n=1/2".
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString());
    }

    public static void throwJsonParse(String prefix, Object first, Object second, JsonParser parser) {
        try {
            String message = new StringBuilder(prefix).append(first).append(second).toString();
            // Same pattern as throwIOException, with the parser passed to JsonParseException so
            // its location goes with the error.
            throw new JsonParseException(parser, message);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static void throwIllegalState(String prefix, Object first, Object second, Object third) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).toString();
        throw new IllegalStateException(message);
    }

    public static void throwRuntime(String prefix, Object value, Throwable cause) {
        throw new RuntimeException(new StringBuilder(prefix).append(value).toString(), cause);
    }

    public static void throwIllegalArgumentFormatted(String format, Object[] args) {
        // If args do not fit the format, String.format throws its own IllegalFormatException
        // before this exception is built.
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentWrapped(Throwable cause) {
        throw new IllegalArgumentException(cause);
    }

    public static DeletionRequest.Builder setDeletionEnd(DeletionRequest.Builder builder, Instant instant) {
        return builder.setEnd(instant);
    }

    public static void throwDependency(Object first, Object second, String prefix) {
        // DependencyException is thrown without a throws clause, so it is unchecked.
        throw new DependencyException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwIllegalArgumentMessage(Object first, Object second, String prefix) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalArgumentException(message);
    }

    @Override // com.altevo.navigator.utils.DataPathSelector.OnOkListener
    public final void onPathSelected(String currentPath, Storage.Type destType) {
        int statusCode = NavigatorSession.statusCode;
        // destType is ignored; only the selected path becomes the new root directory, after which
        // initialization is started.
        NavigatorApplication.instance.getAppDataStore().setRootDirectory(new File(currentPath));
        NavigatorApplication.instance.startInitialization();
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
    }

    @Override // androidx.car.app.navigation.model.PanModeListener
    public final void onPanModeChanged(boolean z) {
        int kind = this.kind;
    }

    @Override // androidx.car.app.HostCall
    public final Object dispatch(Object obj) throws RemoteException {
        // obj must be an INavigationHost or the cast throws ClassCastException; both branches
        // return null.
        INavigationHost iNavigationHost = (INavigationHost) obj;
        // kind 6 tells the host that navigation started; every other kind that it ended.
        switch (this.kind) {
            case 6:
                iNavigationHost.navigationStarted();
                return null;
            default:
                iNavigationHost.navigationEnded();
                return null;
        }
    }

    @Override // androidx.car.app.OnScreenResultListener
    public final void onScreenResult(Object obj) {
        // a screen's default result listener: the result is not used
    }

    private final void ignoreFlagA(boolean z) {
    }

    private final void ignoreFlagB(boolean z) {
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        String themeId;
        switch (kind) {
            case 2:
                themeId = MpfcActivity.lastThemeId;
                // Pads left, top and right from the type mask 135 insets and keeps the current
                // bottom padding; CONSUMED keeps the insets from reaching child views.
                Insets insets = windowInsetsCompat.getInsets(135);
                view.setPadding(insets.left, insets.top, insets.right, view.getPaddingBottom());
                return WindowInsetsCompat.CONSUMED;
            default:
                themeId = MpfcActivity.lastThemeId;
                // These insets are applied as margins, not padding.
                Insets barInsets = windowInsetsCompat.getInsets(7);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // The insets replace those added to the margins on the previous call.
                layoutParams.bottomMargin += barInsets.bottom - appliedBottomInset;
                layoutParams.rightMargin += barInsets.right - appliedRightInset;
                // The right inset change is also added to the end margin, so the right and end
                // margins move together.
                layoutParams.setMarginEnd(layoutParams.getMarginEnd() + barInsets.right - appliedRightInset);
                appliedBottomInset = barInsets.bottom;
                appliedRightInset = barInsets.right;
                // Setting the layout params again makes the changed margins take effect.
                view.setLayoutParams(layoutParams);
                return WindowInsetsCompat.CONSUMED;
        }
    }

    // lets checked exceptions pass methods that do not declare them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the original exception is thrown
        // unchanged; T is inferred as an unchecked type at each call.
        throw (T) thrown;
    }
}
