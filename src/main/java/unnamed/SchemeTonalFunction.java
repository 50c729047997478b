/*
 * Maps a DynamicScheme to a value by mode, like SchemeColorFunction but with its own table. Mode 7
 * returns MaterialDynamicColors.c(), some modes return null, and the rest throw a
 * NullPointerException through throw null. Unlike that class, a mode outside 0 to 28 throws
 * instead of returning null.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SchemeTonalFunction implements Function {
    public final int mode;

    public SchemeTonalFunction(int i) {
        this.mode = i;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.mode;
        // A non-DynamicScheme argument fails this cast in every mode, including mode 7.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // Modes 1, 3, 5, 8, 10, 12, 13, 15, 17, 19, 21, 24, 26 and 28 return null. Modes 0, 2, 4,
        // 6, 9, 11, 14, 16, 18, 20, 22, 23, 25, 27 and every other value throw.
        switch (i) {
            case 0:
                throw null;
            case 1:
                // The discarded getClass() call makes a null scheme fail here with
                // NullPointerException. Mode 7, which never touches the scheme, accepts null.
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
                throw null;
            case 7:
                return MaterialDynamicColors.c();
            case 8:
                dynamicScheme.getClass();
                return null;
            case 9:
                dynamicScheme.getClass();
                throw null;
            case 10:
                dynamicScheme.getClass();
                return null;
            case 11:
                dynamicScheme.getClass();
                throw null;
            case 12:
                dynamicScheme.getClass();
                return null;
            case 13:
                dynamicScheme.getClass();
                return null;
            case 14:
                throw null;
            case 15:
                dynamicScheme.getClass();
                return null;
            case 16:
                throw null;
            case 17:
                dynamicScheme.getClass();
                return null;
            case 18:
                throw null;
            case 19:
                dynamicScheme.getClass();
                return null;
            case 20:
                throw null;
            case 21:
                dynamicScheme.getClass();
                return null;
            case 22:
                throw null;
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
                return null;
            case 27:
                throw null;
            case 28:
                dynamicScheme.getClass();
                return null;
            default:
                throw null;
        }
    }

    public SchemeTonalFunction(MaterialDynamicColors colors, int i) {
        this.mode = i;
    }
}
