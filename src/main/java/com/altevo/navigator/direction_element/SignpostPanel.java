package com.altevo.navigator.direction_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.ScoutView;

import androidx.constraintlayout.widget.ConstraintSet;

import unnamed.SignpostListener;

/** @brief Signpost panel
 */
public class SignpostPanel extends DirectionElement implements SignpostListener {
    public ScoutView scoutView;
    public ConstraintLayout constraintLayout;

    // constructor
    public SignpostPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This function makes changes in layout for mobile phones definition
     */
    public final void applyMobileLayout() {
        // The constraint entry below is looked up under this id; when the set has none, only the
        // panel-clearing step runs.
        final int mobileLayoutReference = R.id.scout;
        Activity activity = this.activity;
        String styleNameFromResources = activity.getString(R.string.layout_info);

        // Only a layout_info resource equal to "mobile" changes anything; every other value leaves
        // the layout untouched.
        if (styleNameFromResources.equals("mobile")) {
            // mobile = change the constraints to get bigger width

            if (constraintLayout != null) {
                // The layout must have been set through setConstraintLayout, and scoutView through
                // setScout, before this runs.
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;

                ConstraintSet newConSet = new ConstraintSet();
                newConSet.clone(constraintLayout);
                boolean known = false;
                for (int id : newConSet.getKnownIds()) known |= id == mobileLayoutReference;
                if (known) {
                    ConstraintSet.Constraint cinfo = newConSet.getConstraint(mobileLayoutReference);
                    if (cinfo != null) {
                        // The scout is freed on its right side and sits at the left edge.
                        ConstraintSet.Layout params = cinfo.layout;
                        params.rightToRight = -1;
                        params.rightToLeft = -1;
                        params.leftMargin = 0;
                        params.goneLeftMargin = Integer.MIN_VALUE;
                    }
                }

                // clear the constraints of the right or left panel depending on
                // whether the scout and this panel fit next to each other
                int wScout = scoutView.getWidth();
                // Before the first layout pass both widths are 0, so the sum never exceeds the
                // screen and the lane panel's constraints are the ones cleared.
                int wMainPicturePanel = getWidth();
                if((wScout + wMainPicturePanel) > screenWidth) {
                    newConSet.clear(R.id.signpanel);
                } else {
                    newConSet.clear(R.id.lanepanel);
                }

                // Apply changes in layout to constrainLayout
                ConstraintLayout userlayout = constraintLayout;
                newConSet.applyTo(userlayout);
                userlayout.setConstraintSet(null);
                // requestLayout makes the changed constraints take effect on the next layout pass.
                userlayout.requestLayout();
            }
        }
    }

    /** @brief toggles the signposts panel on touch
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch toggles the minimized state; the event is still passed on so the superclass
        // handling is kept.
        RtgNav.getInstance().toggleSignpostsMinimized();
        return super.onTouchEvent(event);
    }

    public void setConstraintLayout(ConstraintLayout layout) {this.constraintLayout = layout;}
    public void setScout(ScoutView scout) {this.scoutView = scout;}

}
