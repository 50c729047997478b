/*
 * Supplies an objective through the FindMinimumFunction interface, evaluated over the cubic's
 * parameter t. Each call takes the curve point at t and subtracts the measurer's a and b fields
 * from its x and y. It passes that offset through Utils.a, then returns the absolute gap between
 * tolerance and Utils.d of the result minus targetAngle.
 */
package unnamed;

import androidx.graphics.shapes.AngleMeasurer;
import androidx.graphics.shapes.Cubic;
import androidx.graphics.shapes.FindMinimumFunction;
import androidx.graphics.shapes.PointKt;
import androidx.graphics.shapes.Utils;

public final class AngleErrorFunction implements FindMinimumFunction {

    public final Cubic curve;
    public final AngleMeasurer measurer;
    public final float targetAngle;
    public final float tolerance;

    public AngleErrorFunction(
            Cubic curve,
            AngleMeasurer measurer,
            float targetAngle,
            float tolerance
    ) {
        this.curve = curve;
        this.measurer = measurer;
        this.targetAngle = targetAngle;
        this.tolerance = tolerance;
    }

    @Override
    public final float a(float t) {
        long pt = curve.c(t);
        float x = PointKt.d(pt) - measurer.a;
        float y = PointKt.e(pt) - measurer.b;
        float angle = Utils.a(x, y);
        // Math.abs keeps every result non-negative, so 0 is the lowest possible value, reached
        // only when Utils.d of the offset angle equals tolerance exactly.
        return Math.abs(Utils.d(angle - targetAngle, Utils.c) - tolerance);
    }
}
