/*
 * Carries a RectF alongside the base class's state. The copy constructor shares the same RectF
 * instance rather than copying it, and newDrawable returns a RoundRectState linked back to this
 * object.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RoundRectDrawable extends BaseRectDrawable {
    public final RectF bounds;

    public RoundRectDrawable(RoundRectDrawable other) {
        super(other);
        this.bounds = other.bounds;
    }

    @Override
    public final Drawable newDrawable() {
        RoundRectState roundRectState = new RoundRectState(this);
        roundRectState.drawable = this;
        roundRectState.invalidateSelf();
        return roundRectState;
    }

    public RoundRectDrawable(ShapeModel shapeModel, RectF rectF) {
        super(shapeModel);
        this.bounds = rectF;
    }
}
