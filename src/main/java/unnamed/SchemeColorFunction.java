/*
 * Maps a DynamicScheme to a color-related value by mode. Mode 0 builds a DynamicColor named
 * "background" from two SchemeValueFunction instances, and mode 10 returns
 * MaterialDynamicColors.c(). Every other mode either yields null or throws a NullPointerException
 * through throw null. The argument is cast to DynamicScheme in every mode, so a non-scheme object
 * fails even where the scheme is never read.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SchemeColorFunction implements Function {
    public final int mode;

    public SchemeColorFunction(int i) {
        this.mode = i;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.mode;
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // Modes 2, 4, 6, 7, 9, 12, 14, 17, 19, 21, 23, 25, 26 and 28 throw. Modes 1, 3, 5, 8, 11,
        // 13, 15, 16, 18, 20, 22, 24, 27 and any value above 28 or below 0 return null.
        switch (i) {
            case 0:
                // A new DynamicColor is built on every call, so two calls never share a result.
                return new DynamicColor("background", new SchemeValueFunction(23), new SchemeValueFunction(24), true, null, null, null);
            case 1:
                // The discarded getClass() call works as a null check: a null scheme throws
                // NullPointerException here and in the other modes that make the call. Modes such
                // as 2, 4 and 7 throw without looking at the scheme.
                dynamicScheme.getClass();
                return null;
            case 2:
                throw null;
            case 3:
                dynamicScheme.getClass();
                return null;
            case 4:
                throw null;
            case 5:
                dynamicScheme.getClass();
                return null;
            case 6:
                dynamicScheme.getClass();
                throw null;
            case 7:
                throw null;
            case 8:
                dynamicScheme.getClass();
                return null;
            case 9:
                throw null;
            case 10:
                return MaterialDynamicColors.c();
            case 11:
                dynamicScheme.getClass();
                return null;
            case 12:
                throw null;
            case 13:
                dynamicScheme.getClass();
                return null;
            case 14:
                throw null;
            case 15:
                dynamicScheme.getClass();
                return null;
            case 16:
                dynamicScheme.getClass();
                return null;
            case 17:
                dynamicScheme.getClass();
                throw null;
            case 18:
                dynamicScheme.getClass();
                return null;
            case 19:
                throw null;
            case 20:
                dynamicScheme.getClass();
                return null;
            case 21:
                throw null;
            case 22:
                dynamicScheme.getClass();
                return null;
            case 23:
                throw null;
            case 24:
                dynamicScheme.getClass();
                return null;
            case 25:
                dynamicScheme.getClass();
                throw null;
            case 26:
                dynamicScheme.getClass();
                throw null;
            case 27:
                dynamicScheme.getClass();
                return null;
            case 28:
                dynamicScheme.getClass();
                throw null;
            default:
                dynamicScheme.getClass();
                return null;
        }
    }

    public SchemeColorFunction(MaterialDynamicColors colors, int i) {
        this.mode = i;
    }
}
