/*
 * A ConstraintLayout that inflates icon_button into itself and makes its icon bounce by moving it
 * vertically. setIcon shows a drawable and then starts or cancels the endless jump depending on a
 * preference that defaults to on. Detaching from the window cancels the animation, so it does not
 * keep running after the view is gone.
 */
package com.altevo.navigator.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.altevo.navigator.R;

public class IconButton extends ConstraintLayout {

    public final ObjectAnimator jumpAnimator;
    public final ImageView iconView;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.icon_button, this, true);
        iconView = view.findViewById(R.id.icon);

        // Define jump animation for the icon
        jumpAnimator = ObjectAnimator.ofFloat(iconView, "translationY", 0f, -20f, 0f);
        // One cycle lasts 2000 ms: up 20 px and back, with a bounce. The 500 ms delay applies only
        // before the first cycle.
        jumpAnimator.setInterpolator(new BounceInterpolator());
        jumpAnimator.setStartDelay(500);
        jumpAnimator.setDuration(2000);
        jumpAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public final void onDetachedFromWindow() {
        // The repeat count is infinite, so the animation would otherwise run on after detachment.
        jumpAnimator.cancel();
        super.onDetachedFromWindow();
    }

    public void setIcon(@DrawableRes int image) {
        Drawable drawable = getResources().getDrawable(image);
        iconView.setImageDrawable(drawable);

        // The preference is read again on every setIcon call, so a changed setting takes effect on
        // the next call; a missing key counts as true.
        boolean jumpingVehicleIcon = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(getContext().getString(R.string.cfg_app_jumping_vehicle_icon), true);
        if (jumpingVehicleIcon) {
            jumpAnimator.start();
        }
        else {
            jumpAnimator.cancel();
        }
    }
}
