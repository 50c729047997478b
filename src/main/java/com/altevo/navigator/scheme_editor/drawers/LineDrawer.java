package com.altevo.navigator.scheme_editor.drawers;

import com.altevo.navigator.scheme_editor.io.SchemeIO;
import com.altevo.navigator.scheme_editor.shapes.Pattern;

/**
 * Line drawer entity: stroke attributes, patterns.
 */
public class LineDrawer extends Drawer
{
	public int color;
	public int width;
	public int layer;
	public final JoinType joinType;
	public final EndType endType;
	public int strokeWidth;
	public int borderWidth;
	public int dashLength;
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
	 * The parameters strokw, border_width and pattern fill strokeWidth, borderWidth and
	 * patternName.
	 */
	public LineDrawer(String name, int color, int width, int layer, JoinType joinType, EndType endType,
	                  int strokw, int border_width, int dashLength, String pattern)
	{
		super(Type.Line, name);
		this.color = color;
		this.width = width;
		this.layer = layer;
		this.joinType = joinType;
		this.endType = endType;
		this.strokeWidth = strokw;
		this.borderWidth = border_width;
		this.dashLength = dashLength;
		this.patternName = pattern;

		// A null result leaves pattern unset, so pattern can be null even when patternName is not.
		Pattern aPattern = SchemeIO.parsePattern(pattern);
		if (aPattern != null)
			this.pattern = aPattern;
	}

	@Override
	public final Drawer clone()
	{
		// Join and end types are final and passed as is; the pattern is rebuilt from its name.
		return new LineDrawer(name, color, width, layer, joinType, endType, strokeWidth, borderWidth, dashLength,
		                      patternName);
	}

	@Override
	public final int[] getValues()
	{
		// Order is border width, stroke width, dash length; color, width and layer are not
		// included.
		return new int[] { borderWidth, strokeWidth, dashLength };
	}
}
