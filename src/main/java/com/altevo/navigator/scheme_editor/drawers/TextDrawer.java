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
	public int marginLeft;
	public int marginTop;
	public int lineSpacing;
	public int fontColor;
	public int fillColor;
	public int borderColor;
	public boolean useFillColor;
	public boolean applyEffects;
	public HAlign horizontalAlign;
	public VAlign verticalAlign;
	public Surrounding surrounding;
	public int shadowOffsetX;
	public int shadowOffsetY;
	public int shadowTransparency;

	public TextDrawer(String name, String fontFamily, String fontStyle, int fontSize, int marginLeft, int marginTop,
	                  int lineSpacing, int fontColor, int fillColor, int borderColor, boolean useFillColor,
	                  boolean applyEffects, HAlign horizontalAlign, VAlign verticalAlign, Surrounding surrounding,
	                  int shadowOffsetX, int shadowOffsetY, int shadowTransparency)
	{
		super(Type.Text, name);
		this.fontFamily = fontFamily;
		this.fontStyle = fontStyle;
		this.fontSize = fontSize;
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		this.lineSpacing = lineSpacing;
		this.fontColor = fontColor;
		this.fillColor = fillColor;
		this.borderColor = borderColor;
		this.useFillColor = useFillColor;
		this.applyEffects = applyEffects;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
		this.surrounding = surrounding;
		this.shadowOffsetX = shadowOffsetX;
		this.shadowOffsetY = shadowOffsetY;
		this.shadowTransparency = shadowTransparency;
	}

	@Override
	public final Drawer clone()
	{
		return new TextDrawer(name, fontFamily, fontStyle, fontSize, marginLeft, marginTop, lineSpacing, fontColor,
		                      fillColor, borderColor, useFillColor, applyEffects, horizontalAlign, verticalAlign,
		                      surrounding, shadowOffsetX, shadowOffsetY, shadowTransparency);
	}

	@Override
	public final int[] getValues()
	{
		// Border colour, fill colour, then the font colour, in the order of the area drawer.
		return new int[] { borderColor, fillColor, fontColor };
	}
}
