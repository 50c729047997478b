/*
 * Holds a circle's center, radius and color, serialized as a C record with color first.
 */
package com.altevo.navigator.scheme_editor.shapes;

public class Circle extends Shape {

	public int centerX;
	public int centerY;
	public int radius;
	public int color;

	public Circle(Type type) {
		super(type);
	}

	@Override
	public final String toString() {
		return String.format("C,%d,%d,%d,%d", color,centerX,centerY,radius);
	}
    
}
