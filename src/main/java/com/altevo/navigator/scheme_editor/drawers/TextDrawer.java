package com.altevo.navigator.scheme_editor.drawers;

/**
 * Text drawer entity: font, margins, colours, alignment and label surrounding.
 */
public class TextDrawer extends Drawer
{
	public enum HAlign
	{
		Left("left"),
		Center("center"),
		Right("right");

		public final String label;

		HAlign(String label)
		{
			this.label = label;
		}

		@Override
		public final String toString()
		{
			return label;
		}
	}

	public enum VAlign
	{
		Top("top"),
		Middle("middle"),
		Bottom("bottom");

		public final String label;

		VAlign(String label)
		{
			this.label = label;
		}

		@Override
		public final String toString()
		{
			return label;
		}
	}

	public enum Surrounding
	{
		None("none"),
		Box("box"),
		Outline("outline"),
		Bubble3D("bubble3D");

		public final String label;

		Surrounding(String label)
		{
			this.label = label;
		}

		@Override
		public final String toString()
		{
			return label;
		}
	}

	public String fontFamily;
	public String fontStyle;
	public int fontSize;
	public int sizeMin;
	public int ratio;
	public int shrinking;
	public int fontColor;
	public int fillColor;
	public int borderColor;
	public boolean strikeout;
	public boolean underline;
	public HAlign horizontalAlign;
	public VAlign verticalAlign;
	public Surrounding surrounding;
	public int diffX;
	public int diffY;
	public int outline;

	public TextDrawer(String name, String fontFamily, String fontStyle, int fontSize, int sizeMin, int ratio,
	                  int shrinking, int fontColor, int fillColor, int borderColor, boolean strikeout,
	                  boolean underline, HAlign horizontalAlign, VAlign verticalAlign, Surrounding surrounding,
	                  int diffX, int diffY, int outline)
	{
		super(Type.Text, name);
		this.fontFamily = fontFamily;
		this.fontStyle = fontStyle;
		this.fontSize = fontSize;
		this.sizeMin = sizeMin;
		this.ratio = ratio;
		this.shrinking = shrinking;
		this.fontColor = fontColor;
		this.fillColor = fillColor;
		this.borderColor = borderColor;
		this.strikeout = strikeout;
		this.underline = underline;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
		this.surrounding = surrounding;
		this.diffX = diffX;
		this.diffY = diffY;
		this.outline = outline;
	}

	@Override
	public final Drawer clone()
	{
		return new TextDrawer(name, fontFamily, fontStyle, fontSize, sizeMin, ratio, shrinking, fontColor,
		                      fillColor, borderColor, strikeout, underline, horizontalAlign, verticalAlign,
		                      surrounding, diffX, diffY, outline);
	}

	@Override
	public final int[] getValues()
	{
		// Border colour, fill colour, then the font colour, in the order of the area drawer.
		return new int[] { borderColor, fillColor, fontColor };
	}
}
