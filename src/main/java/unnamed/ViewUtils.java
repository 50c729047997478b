/*
 * Static, stateless helpers that convert sizes, walk view trees, read the theme, and rasterize
 * drawables, each working from the Context, view or service passed in.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.altevo.navigator.R;
import com.altevo.navigator.auto.support.NavigationService;

import java.util.ArrayList;

public final class ViewUtils {
    public static float dpToPx(float f, Context context) {
        // densityDpi / 160 is the density scale, and the cast keeps the division in float: at 480
        // dpi, 10 dp gives 30 px.
        return ((float) context.getResources().getDisplayMetrics().densityDpi / 160) * f;
    }

    public static ArrayList getAllChildViews(ViewGroup viewGroup) {
        // Returns null rather than an empty list for a null or childless group, so the recursion
        // below checks for null.
        if (viewGroup == null || viewGroup.getChildCount() == 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        // Pre-order: each child is followed by all of its descendants before the next sibling, so
        // A containing B, then C, gives A, B, C.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            arrayList.add(viewGroup.getChildAt(i));
            if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                ArrayList allChildViews = getAllChildViews((ViewGroup) viewGroup.getChildAt(i));
                if (allChildViews != null) {
                    arrayList.addAll(allChildViews);
                }
            }
        }
        return arrayList;
    }

    public static boolean isWhiteDayTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        // False when the attribute resolves to no string; only an exact match with
        // NavigatorMaterialThemeDay_white gives true.
        context.getTheme().resolveAttribute(R.attr.name, typedValue, true);
        CharSequence charSequence = typedValue.string;
        return (charSequence != null && charSequence.equals("NavigatorMaterialThemeDay_white"));
    }

    public static Bitmap drawableToBitmap(NavigationService navigationService, int i) {
        Drawable drawable = navigationService.getDrawable(i);
        // The drawable must report a positive intrinsic width and height, because createBitmap
        // throws IllegalArgumentException otherwise.
        Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }
}
