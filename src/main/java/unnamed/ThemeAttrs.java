/*
 * Static array of twelve attribute resource IDs, listed in ascending order and built once at class
 * load.
 */
package unnamed;

public abstract class ThemeAttrs
{
	public static final int[] themeAttrs;

	static
	{
		themeAttrs = new int[]{
				16842948,
				16842987,
				16842993,
				2130969142,
				2130969143,
				2130969144,
				2130969145,
				2130969146,
				2130969343,
				2130969741,
				2130969823,
				2130969838
		};
	}
}
