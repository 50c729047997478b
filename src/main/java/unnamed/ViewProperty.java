/*
 * A single Property class whose type byte picks which view attribute get and set act on. Kinds 0
 * and 1 feed the top-left and bottom-right corners into a BoundsTracker. Kinds 2 to 4 move a
 * view's edges or position from a PointF. Kind 5 is a SwitchCompat's thumb position, kind 6 is
 * transition alpha, and all other kinds use the clip bounds.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class ViewProperty extends Property
{
    public final byte type;
    
    public ViewProperty(final Class clazz, final String s, final byte type) {
        super(clazz, s);
        this.type = type;
    }
    
    public final Object get(final Object o) {
        switch (this.type) {
            default: {
                // Every type outside 0 to 6 reads the clip bounds, and set writes them back as a
                // Rect.
                return ((View)o).getClipBounds();
            }
            case 0: {
                final BoundsTracker tracker = (BoundsTracker)o;
                return null;
            }
            case 1: {
                final BoundsTracker tracker2 = (BoundsTracker)o;
                return null;
            }
            case 2: {
                final View view2 = (View)o;
                return null;
            }
            case 3: {
                final View view3 = (View)o;
                return null;
            }
            case 4: {
                final View view4 = (View)o;
                return null;
            }
            case 5: {
                return ((SwitchCompat)o).M;
            }
            case 6: {
                final View view5 = (View)o;
                // Alpha is read through ViewBoundsUtils.impl, the same object set writes through.
                return ViewBoundsUtils.impl.getTransitionAlpha(view5);
            }
        }
    }
    
    public final void set(final Object o, final Object o2) {
        switch (this.type) {
            default: {
                ((View)o).setClipBounds((Rect)o2);
                return;
            }
            case 0: {
                final BoundsTracker tracker = (BoundsTracker)o;
                final PointF pointF = (PointF)o2;
                tracker.getClass();
                // Math.round on a float gives an int that rounds halves up, so 10.5 becomes 11 and
                // -10.5 becomes -10.
                tracker.left = Math.round(pointF.x);
                final int round = Math.round(pointF.y);
                tracker.top = round;
                // Bounds apply only when both corner counts match. For example, with
                // bottomRightCalls at 1, this call raises topLeftCalls to 1, so setBounds runs
                // with the new left/top and the stored right/bottom, and both counts reset to 0.
                // From 0 and 0, the first call waits for its partner.
                if (++tracker.topLeftCalls == tracker.bottomRightCalls) {
                    ViewBoundsUtils.setBounds(tracker.view, tracker.left, round, tracker.right, tracker.bottom);
                    tracker.topLeftCalls = 0;
                    tracker.bottomRightCalls = 0;
                }
                return;
            }
            case 1: {
                final BoundsTracker tracker2 = (BoundsTracker)o;
                final PointF pointF2 = (PointF)o2;
                tracker2.getClass();
                tracker2.right = Math.round(pointF2.x);
                final int round2 = Math.round(pointF2.y);
                tracker2.bottom = round2;
                // Mirrors kind 0 for the bottom-right corner, applying once its count equals
                // topLeftCalls and then resetting both.
                if (++tracker2.bottomRightCalls == tracker2.topLeftCalls) {
                    ViewBoundsUtils.setBounds(tracker2.view, tracker2.left, tracker2.top, tracker2.right, round2);
                    tracker2.topLeftCalls = 0;
                    tracker2.bottomRightCalls = 0;
                }
                return;
            }
            case 2: {
                final View view = (View)o;
                final PointF pointF3 = (PointF)o2;
                // Keeps left and top and moves the right and bottom edges, so the point (120.4,
                // 80.6) gives right 120 and bottom 81.
                ViewBoundsUtils.setBounds(view, view.getLeft(), view.getTop(), Math.round(pointF3.x), Math.round(pointF3.y));
                return;
            }
            case 3: {
                final View view2 = (View)o;
                final PointF pointF4 = (PointF)o2;
                // Moves the top-left corner while keeping the right and bottom edges, so the
                // view's size changes.
                ViewBoundsUtils.setBounds(view2, Math.round(pointF4.x), Math.round(pointF4.y), view2.getRight(), view2.getBottom());
                return;
            }
            case 4: {
                final View view3 = (View)o;
                final PointF pointF5 = (PointF)o2;
                final int round3 = Math.round(pointF5.x);
                final int round4 = Math.round(pointF5.y);
                // Moves the view while keeping its size: a 100x50 view at the point (10, 20) gets
                // bounds 10, 20, 110, 70.
                ViewBoundsUtils.setBounds(view3, round3, round4, view3.getWidth() + round3, view3.getHeight() + round4);
                return;
            }
            case 5: {
                ((SwitchCompat)o).setThumbPosition((Float)o2);
                return;
            }
            case 6: {
                final View view4 = (View)o;
                final float floatValue = (Float)o2;
                // Writes through ViewBoundsUtils.impl, the same object get reads from.
                ViewBoundsUtils.impl.setTransitionAlpha(view4, floatValue);
                return;
            }
        }
    }
}
