package com.altevo.navigator.scheme_editor.drawers;

import com.altevo.navigator.scheme_editor.io.SchemeIO;
import com.altevo.navigator.scheme_editor.shapes.Pattern;

/**
 * Area drawer entity: colors, patterns and stroke attributes.
 */
public class AreaDrawer extends Drawer
{
	public int fillColor;
	public int borderColor;
	public int patternColor;
	public String patternName;
	public Pattern pattern;

	public AreaDrawer(String name, int fillColor, int borderColor, int patternColor, String patternName)
	{
		super(Type.Area, name);
		this.fillColor = fillColor;
		this.borderColor = borderColor;
		this.patternColor = patternColor;
		this.patternName = patternName;

		// The pattern is parsed again from the name; when parsing yields null the field keeps its
		// default null.
		Pattern aPattern = SchemeIO.parsePattern(patternName);
		if (aPattern != null)
			pattern = aPattern;
	}

	@Override
	public final Drawer clone()
	{
		// Only the pattern name is passed on, so the copy re-parses its pattern instead of sharing
		// the parsed object.
		return new AreaDrawer(name, fillColor, borderColor, patternColor, patternName);
	}

	@Override
	public final int[] getValues()
	{
		// Order is border color, fill color, pattern color; callers index into this array by
		// position.
		return new int[] { borderColor, fillColor, patternColor };
	}
}
