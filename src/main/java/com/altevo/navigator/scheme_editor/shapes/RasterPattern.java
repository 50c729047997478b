/*
 * A Pattern holding a pixel grid; the constructor sets only the size, so pixels stays null until
 * assigned.
 */
package com.altevo.navigator.scheme_editor.shapes;

public class RasterPattern extends Pattern {

	public int[][] pixels;

	public RasterPattern(PatternType type, int width, int height) {
		super(type, width, height);
	}

}
