/*
 * Drawer for line features: width bounds, shrinking, stroke join and end styles, three colours and
 * an optional fill pattern. The pattern name is kept as given, and the constructor also asks
 * SchemeIO to parse it into a Pattern object. clone rebuilds from the name, so the copy parses
 * again instead of sharing the parsed object.
 */
package com.altevo.navigator.scheme_editor.drawers;

import com.altevo.navigator.scheme_editor.io.SchemeIO;
import com.altevo.navigator.scheme_editor.shapes.Pattern;

/**
 * Line drawer entity: stroke attributes, patterns.
 */
public class LineDrawer extends Drawer
{
	public int widthMin;
	public int width;
	public int shrinking;
	/**
	 * Join and end styles are final, unlike the mutable numeric fields, so changing either means
	 * building a new drawer.
	 */
	public final JoinType joinType;
	public final EndType endType;
	public int fillColor;
	public int frameColor;
	public int patternColor;
	public String patternName;
	public Pattern pattern;

	public enum JoinType
	{
		Round("round"),
		Bevel("bevel");

		public final String label;

		JoinType(String label)
		{
			this.label = label;
		}

		@Override
		public final String toString()
		{
			return label;
		}
	}

	public enum EndType
	{
		Round("round"),
		Square("square"),
		Flat("flat"),
		Trapezium("trapezium");

		public final String label;

		EndType(String label)
		{
			this.label = label;
		}

		@Override
		public final String toString()
		{
			return label;
		}
	}

	/**
	 * The parameters fillColor, frameColor and pattern fill fillColor, frameColor and
	 * patternName.
	 */
	public LineDrawer(String name, int widthMin, int width, int shrinking, JoinType joinType, EndType endType,
	                  int fillColor, int frameColor, int patternColor, String pattern)
	{
		super(Type.Line, name);
		this.widthMin = widthMin;
		this.width = width;
		this.shrinking = shrinking;
		this.joinType = joinType;
		this.endType = endType;
		this.fillColor = fillColor;
		this.frameColor = frameColor;
		this.patternColor = patternColor;
		this.patternName = pattern;

		// When parsing gives null, the pattern field keeps its default null while patternName
		// still holds the unparsed string.
		Pattern aPattern = SchemeIO.parsePattern(pattern);
		if (aPattern != null)
			this.pattern = aPattern;
	}

	@Override
	public final Drawer clone()
	{
		return new LineDrawer(name, widthMin, width, shrinking, joinType, endType, fillColor, frameColor, patternColor,
		                      patternName);
	}

	@Override
	public final int[] getValues()
	{
		// Order is frame colour, fill colour, pattern colour; the numbers before them are not
		// included.
		return new int[] { frameColor, fillColor, patternColor };
	}
}
