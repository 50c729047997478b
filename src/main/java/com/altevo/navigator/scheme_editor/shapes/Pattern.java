package com.altevo.navigator.scheme_editor.shapes;

/**
 * Fill pattern of an area or line drawer: a core pattern named by the engine, a vector pattern of
 * shapes or a raster pattern of palette indices.
 */
public abstract class Pattern {

	/**
	 * The code is the kind the pattern picker filters on: lines take vector patterns (1), areas
	 * raster patterns (2), and core patterns (3) are offered everywhere.
	 */
	public enum PatternType {
		Vector(1),
		Raster(2),
		Core(3);

		public final int code;

		PatternType(int code) {
			this.code = code;
		}
	}

	public final PatternType type;
	public final int width;
	public final int height;

	public Pattern(PatternType type, int width, int height) {
		this.type = type;
		this.width = width;
		this.height = height;
	}

}
