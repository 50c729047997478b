/*
 * Draws a shadow strip along the segment from (x, y) to point. The strip is built as a rectangle
 * lying on the x axis, rotated and moved onto the segment by the transform, and filled with a
 * vertical three-color gradient from the painter.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class ShadowDrawOperation extends ShadowOperation {
    public final float x;
    public final float y;
    public final Point2 point;

    public ShadowDrawOperation(Point2 p, float x, float y) {
        this.point = p;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPainter painter, int i, Canvas canvas) {
        float endY = this.point.y;
        float startY = this.y;
        float endX = this.point.x;
        float startX = this.x;

        float length = (float) Math.hypot(endY - startY, endX - startX);

        RectF rectF = new RectF(0.0f, 0.0f, length, 0.0f);

        Matrix matrix2 = this.transform;
        matrix2.set(matrix);

        // The pre-operations apply the rotation first in local coordinates, then the translation
        // to the start point, then the given matrix.
        matrix2.preTranslate(startX, startY);
        matrix2.preRotate(computeAngle());

        painter.getClass();
        // The rectangle spans y from -i to 0: with i = 8, top is -8 and bottom 0, so the strip
        // sits on one side of the segment.
        rectF.bottom += i;
        rectF.offset(0.0f, -i);

        int[] colors = ShadowPainter.gradientColors;
        colors[0] = painter.startColor;
        colors[1] = painter.middleColor;
        colors[2] = painter.endColor;

        Paint paint = painter.paint;

        paint.setShader(new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, colors, ShadowPainter.gradientPositions, Shader.TileMode.CLAMP));

        canvas.save();

        canvas.concat(matrix2);
        canvas.drawRect(rectF, paint);
        canvas.restore();
    }

    public final float computeAngle() {
        // Angle of the segment in degrees from atan2 of its direction, so it lies between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(this.point.y - this.y, this.point.x - this.x));
    }
}
