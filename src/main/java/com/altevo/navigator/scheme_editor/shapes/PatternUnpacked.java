/*
 * Keeps a pattern's raw data string and passes zero width and height to Pattern.
 */
package com.altevo.navigator.scheme_editor.shapes;

public class PatternUnpacked extends Pattern {
	public final String data;

	public PatternUnpacked(PatternType type, String data) {
		super(type, 0, 0);
		this.data = data;
	}
}
