/*
 * Extends Pattern with a style string and passes type and size straight through.
 */
package com.altevo.navigator.scheme_editor.shapes;

public class CorePattern extends Pattern {
    public String style;

	public CorePattern(PatternType type, int width, int height) {
		super(type, width, height);
	}

}
