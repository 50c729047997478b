package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

/**
 * Keeps the tint of an animated drawable in line with the owner's tint list during its animation.
 */
public final class TintCallback extends Animatable2.AnimationCallback
{
	// The button container.
	public final ComponentHolder owner;

	public TintCallback(ComponentHolder button)
	{
		owner = button;
	}

	@Override
	public final void onAnimationEnd(Drawable drawable)
	{
		// At the end the whole tint list is restored, so the drawable follows later state changes
		// again.
		ColorStateList tintList = owner.owner.tintList;
		if (tintList != null)
			drawable.setTintList(tintList);
	}

	@Override
	public final void onAnimationStart(Drawable drawable)
	{
		TintState state = owner.owner;
		ColorStateList tintList = state.tintList;
		if (tintList != null)
		{
			// Use the color matching the owner's current drawable state.
			drawable.setTint(tintList.getColorForState(state.drawableState, tintList.getDefaultColor()));
		}
	}
}
