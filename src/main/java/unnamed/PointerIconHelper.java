/*
 * Static helper that sets a view's mouse pointer icon through View.setPointerIcon.
 */
package unnamed;

import android.view.PointerIcon;
import android.view.View;

public abstract class PointerIconHelper
{
	public static void setPointerIcon(View view, PointerIcon icon)
	{
		view.setPointerIcon(icon);
	}
}
