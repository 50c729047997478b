/*
 * Builds a quarter-circle corner whose radius is cornerSize times scale, adds the arc and its
 * shadow to the path builder, then records where the arc ends.
 */
package unnamed;

public final class ArcCornerShape extends CornerShape {
    @Override
    public final void buildPath(ShapePathBuilder path, float scale, float cornerSize) {
        float radius = cornerSize * scale;
        path.reset(radius, 180.0f, 90.0f);
        float diameter = radius * 2.0f;
        ArcOperation arc = new ArcOperation(0.0f, 0.0f, diameter, diameter);
        arc.startAngle = 180.0f;
        arc.sweepAngle = 90.0f;
        path.operations.add(arc);
        ArcShadowOperation shadow = new ArcShadowOperation(arc);
        path.turnTo(180.0f);
        path.shadowOperations.add(shadow);
        path.endShadowAngle = 270.0f;
        // With cornerSize 8 and scale 0.5, the radius is 4 and the oval spans 0 to 8, so the end
        // point at 270 degrees works out to about (4, 0), the top of the oval.
        float center = (diameter + 0.0f) * 0.5f;
        float halfDiameter = (diameter - 0.0f) / 2.0f;
        double angle = 270.0f;
        path.endX = (((float) Math.cos(Math.toRadians(angle))) * halfDiameter) + center;
        path.endY = center + (halfDiameter * ((float) Math.sin(Math.toRadians(angle))));
    }
}
