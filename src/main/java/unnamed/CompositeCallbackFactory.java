/*
 * Holds one small callback object plus a set of static helpers. An instance, keyed by kind, serves
 * three roles: as a Firebase ComponentFactory it passes the container to one of three
 * TransportRegistrar methods, as a transport schedule callback it ignores the result, and as a
 * TextInputLayout length counter it reports text length. The static methods either read one
 * platform value or build a message and throw. Several of them push a checked exception out
 * unwrapped through the shared rethrow helper, so callers see it without a throws clause.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.Editable;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.internal.measurement.zzaeg;
import com.google.android.gms.internal.play_billing.zzhb;
import com.google.android.libraries.places.internal.zzbaq;
import com.google.android.libraries.places.internal.zzbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;

import java.io.IOException;
import java.util.NoSuchElementException;

public final class CompositeCallbackFactory implements TextInputLayout.LengthCounter, TransportScheduleCallback, ComponentFactory {
    public CompositeCallbackFactory(int i) {
        this.kind = i;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        // Kinds 13 and 14 each pick their own registrar method; every other kind, including
        // negatives, falls to TransportRegistrar.a.
        switch (kind) {
            case 13:
                return TransportRegistrar.c(componentContainer);
            case 14:
                return TransportRegistrar.b(componentContainer);
            default:
                return TransportRegistrar.a(componentContainer);
        }
    }

    /**
     * The exception passed in (null on success) is dropped, so a send result never leads to any
     * action from here.
     */
    @Override // com.google.android.datatransport.TransportScheduleCallback
    public final void onSchedule(Exception exc) {
    }

    public static Bitmap.Config getRgbaF16Config() {
        return Bitmap.Config.RGBA_F16;
    }

    public static void throwCheckedWithMessage(String str) throws zzbar {
        throw new zzbar(str);
    }

    public static void throwInvalidWireType() throws zzbaq {
        throw new zzbaq("Protocol message tag had invalid wire type.");
    }

    public static void throwIoExceptionUnchecked(String str) {
        try {
            throw new IOException(str);
        } catch (Throwable th) {
            // The IOException leaves this method as itself, not wrapped, even though no throws
            // clause declares it.
            throw rethrow(th);
        }
    }

    public static void throwIoException(Object obj, String str) throws IOException {
        throw new IOException(str + obj);
    }

    public static void throwIllegalArgumentWithPrefix(Object obj, Object obj2, String str) {
        throw new IllegalArgumentException((str + obj + obj2).toString());
    }

    public static void throwIllegalStateWithValues(int i, Object obj, Object obj2, Object obj3) {
        // The int constructor only sets the builder's starting capacity, so i never appears in the
        // message; a negative i raises NegativeArraySizeException instead.
        String sb = new StringBuilder(i).append(obj).append(obj2).append(obj3).toString();
        throw new IllegalStateException(sb);
    }

    public static void throwIllegalArgumentWithValues(String str, Object obj, Object obj2, Object obj3, Object obj4) {
        // Unlike the int variants, str is the start of the message and the four objects follow it;
        // a null str throws NullPointerException before any IllegalArgumentException is built.
        String sb = new StringBuilder(str).append(obj).append(obj2).append(obj3).append(obj4).toString();
        throw new IllegalArgumentException(sb);
    }

    public static void throwIllegalStateWithInt(int i, Object obj, int i2) {
        String sb = new StringBuilder(i).append(obj).append(i2).toString();
        throw new IllegalStateException(sb);
    }

    public static void throwIndexOutOfBounds(int i, int i2, int i3, Object obj, Object obj2) {
        // The message is obj, i2, obj2, i3 in that order: (16, 5, 10, "index ", " of ") gives
        // "index 5 of 10", and 16 serves only as the capacity.
        String sb = new StringBuilder(i).append(obj).append(i2).append(obj2).append(i3).toString();
        throw new IndexOutOfBoundsException(sb);
    }

    public static void throwRuntime(Throwable th) {
        throw new RuntimeException(th);
    }

    public static void throwUncheckedWithMessage(String str) {
        try {
            throw new zzhb(str);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void throwNoSuchElement(String str) {
        throw new NoSuchElementException(str);
    }

    public static void throwOutOfMemory() {
        throw new OutOfMemoryError();
    }

    public static int getFontWeightAdjustment(Configuration configuration) {
        return configuration.fontWeightAdjustment;
    }

    public static void throwNullSubfield(int i, int i2, Object obj) {
        // With i2 = 3 and obj = "row" the message is "Source subfield 3 is present but null: row";
        // i is only the capacity.
        String sb = new StringBuilder(i).append("Source subfield ").append(i2).append(" is present but null: ").append(obj).toString();
        throw new IllegalStateException(sb);
    }

    public static void throwUncheckedEmpty() {
        try {
            throw new zzaeg();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public final int countLength(Editable editable) {
        int[][] iArr = TextInputLayout.T0;
        // A null Editable counts as 0 characters instead of failing.
        if (editable != null) {
            return editable.length();
        }
        return 0;
    }

    public final int kind;

    /**
     * Erasure turns the cast to T into a no-op, so the throwable is thrown exactly as given,
     * checked or not. The declared RuntimeException is never returned; callers write throw
     * rethrow(th) only to satisfy flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
