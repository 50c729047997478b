/*
 * Plain data tree filled from the map descriptor. A category with a meaning holds models, each
 * model holds drawer infos, and each drawer info has a purpose and a list of faces. Each enum
 * carries the label text that the reader compares against XML attributes, ignoring case.
 */
package com.altevo.navigator.scheme_editor.io;

/**
 * Map category representation: groups related models.
 */
public class Category
{
	public enum Meaning
	{
		Global("Global"),
		Text("Text"),
		Line("Line"),
		Area("Area");

		public final String label;

		Meaning(String label)
		{
			this.label = label;
		}

		@Override
		public final String toString()
		{
			return label;
		}
	}

	public static class Model
	{
		public String name;
		public DrawerInfo[] drawers;

		/**
		 * Linear scan that returns the first drawer whose purpose equals the argument, or null
		 * when none matches. drawers must be set and purpose non-null, or a NullPointerException
		 * follows.
		 */
		public final DrawerInfo findDrawer(DrawerInfo.Purpose purpose)
		{
			for (DrawerInfo di : drawers)
				if (purpose.equals(di.purpose))
					return di;
			return null;
		}
	}

	public static class DrawerInfo
	{
		public enum Type
		{
			Text("text"),
			Icon("icon"),
			Line("line"),
			Area("area"),
			Mark("mark"),
			Effect("effect"),
			Overall("overall");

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

		public enum Purpose
		{
			Main("main"),
			FromTo("fromto"),
			ToFrom("tofrom"),
			Closed("closed"),
			StreetName("streetname"),
			HouseNumber("housenumber"),
			RoadNumber("roadnumber");

			public final String label;

			Purpose(String label)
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
		 * Left null when the map's purpose attribute matches no label, so findDrawer never returns
		 * such a drawer.
		 */
		public Purpose purpose;
		public Face[] faces;

		public enum Status
		{
			Hidden("hidden"),
			Loaded("loaded"),
			Visible("visible"),
			Blinking("blinking");

			public final String label;

			Status(String label)
			{
				this.label = label;
			}

			@Override
			public final String toString()
			{
				return label;
			}
		}

		public static class Face
		{
			public String id;
		}
	}

	public String name;
	public Meaning meaning;
	public Model[] models;
}
