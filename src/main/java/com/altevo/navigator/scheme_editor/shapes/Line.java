/*
 * Holds a line segment's endpoints, stroke width and color, serialized as an L record.
 */
package com.altevo.navigator.scheme_editor.shapes;

public class Line extends Shape {

	public int startX;
	public int startY;
	public int endX;
	public int endY;
	public int strokeWidth;
	public int color;

	public Line(Type type) {
		super(type);
	}

	@Override
	public final String toString() {
		// The order is color and stroke width first, then the start and end points, which differs
		// from the field order.
		return String.format("L,%d,%d,%d,%d,%d,%d", color,strokeWidth,startX,startY,endX,endY);
	}
    
}
