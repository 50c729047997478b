/*
 * Abstract base that holds a drawer's kind and name. Subclasses must rebuild themselves in clone
 * and expose their colour integers through getValues.
 */
package com.altevo.navigator.scheme_editor.drawers;

/**
 * Common base for specific drawer classes
 */
public abstract class Drawer
{
	public enum Type
	{
		OverAll("overall"),
		Effect("effect"),
		Icon("icon"),
		Line("line"),
		Area("area"),
		Text("text"),
		Mark("mark");

		public final String label;

		Type(String label)
		{
			this.label = label;
		}

		@Override
		public final String toString()
		{
			return label;
		}
	}

	public final Type type;
	public final String name;

	public Drawer(Type type, String name)
	{
		this.type = type;
		this.name = name;
	}

	@Override
	public abstract Drawer clone();

	/**
	 * May return null; the Effect, Icon and Mark drawers do, so callers must check before
	 * indexing.
	 */
	public abstract int[] getValues();
}
