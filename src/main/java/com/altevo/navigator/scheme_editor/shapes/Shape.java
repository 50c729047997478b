/*
 * Base for the drawn shapes, fixing each shape's kind once at construction.
 */
package com.altevo.navigator.scheme_editor.shapes;

public abstract class Shape {

	public enum Type {
		Circle,
		Line,
		Box
	}

	public final Type type;

	public Shape(Type type) {
		this.type = type;
	}

}
