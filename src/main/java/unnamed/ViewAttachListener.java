/*
 * Callback interface notified when a View is attached or detached.
 */
package unnamed;

import android.view.View;

public interface ViewAttachListener
{

	public abstract void onViewDetached(View view);

	public abstract void onViewAttached(View view);
}
