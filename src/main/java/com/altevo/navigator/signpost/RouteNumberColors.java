/*
 * Maps integer route number type codes to the drawing style of their route number sign. A static
 * table pairs each code with a RouteNumberStyle, which is built from a shape, a border and two of
 * the color constants declared above the table. getRouteNumberStyle scans that table and returns
 * the matching style, or null when the code is absent. The nested RouteNumber class only holds one
 * row of the table. All state is static and is built once when the class initializes, so callers
 * need no setup and no instance.
 */
package com.altevo.navigator.signpost;

import android.graphics.Color;

public class RouteNumberColors
{

/**
 * Each constant is an opaque ARGB int from Color.rgb, which sets alpha to 0xFF and packs red,
 * green and blue into the low three bytes. So ColorBlack is 0xFF000000 and ColorWhite is
 * 0xFFFFFFFF.
 */
public static int ColorBlack   = Color.rgb(0x00, 0x00, 0x00);
public static int ColorWhite   = Color.rgb(0xFF, 0xFF, 0xFF);
/**
 * ColorEGreen and ColorGreen are different colors. rgb(0,128,0) gives 0xFF008000, while
 * rgb(0x00,0x64,0x00) gives the darker 0xFF006400. The table picks one or the other per entry, so
 * swapping them changes how those signs look.
 */
public static int ColorEGreen  = Color.rgb(0, 128, 0);
public static int ColorGreen   = Color.rgb(0x00, 0x64, 0x00);
public static int ColorBlue    = Color.rgb(0x00, 0x00, 0xFF);
public static int ColorRed     = Color.rgb(0xFF, 0x00, 0x00);
public static int ColorYellow  = Color.rgb(0xFF, 0xFF, 0x00);
/**
 * Decimal and hex components mean the same thing to Color.rgb, so rgb(236,172,0) is 0xFFECAC00.
 */
public static int ColorDkYellow = Color.rgb(236, 172, 0);
public static int ColorOrange   = Color.rgb(255, 115, 0);
/**
 * ColorBel, from rgb(18,111,170), is 0xFF126FAA. In the table it is used only by the style for
 * type 3, just as ColorTur is used only by type 2.
 */
public static int ColorBel      = Color.rgb(18, 111, 170);
public static int ColorNld      = Color.rgb(119, 19, 0);
/**
 * These fields are public and static but not final. The table copies their int values when the
 * class initializes, so assigning a new value later does not recolor any style already built.
 */
public static int ColorTur      = Color.rgb(205, 100, 59);

/**
 * Java runs static initializers in textual order, so this table must stay below the color fields.
 * If it were moved above them, each color would read as 0, which is fully transparent black.
 * Entries are in ascending type order and no type appears twice, but the lookup does not rely on
 * order. If a duplicate type were added, only its first entry would ever be returned. Entries with
 * identical arguments, such as 3205, 3210 and 3215, still get separate style objects.
 */
private static RouteNumberColors.RouteNumber[] RouteNumberColors =                     // style of each route number type
  {
    new RouteNumberColors.RouteNumber(   2, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_AUTOBAHN, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorTur, ColorWhite)),
    new RouteNumberColors.RouteNumber(   3, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorBel, ColorWhite)),
    new RouteNumberColors.RouteNumber(   5, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorEGreen, ColorWhite)),
    new RouteNumberColors.RouteNumber( 200, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber( 205, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorRed, ColorWhite)),
    new RouteNumberColors.RouteNumber( 210, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorGreen, ColorWhite)),
    new RouteNumberColors.RouteNumber( 500, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber( 505, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber( 510, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber( 600, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorWhite, ColorBlack)),

    new RouteNumberColors.RouteNumber(1000, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_CANADA_1, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorWhite, ColorGreen)),
    new RouteNumberColors.RouteNumber(1005, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_CANADA_3, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(1450, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_CANADA_2, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorBlue, ColorWhite)),

    new RouteNumberColors.RouteNumber(1700, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_AUTOBAHN, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorRed, ColorWhite)),
    new RouteNumberColors.RouteNumber(1705, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(1900, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_BYPASS, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorGreen, ColorBlack)),
    
    new RouteNumberColors.RouteNumber(2000, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_AUTOBAHN, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(2005, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_INDENT_EDGE, ColorYellow, ColorBlack)),
    new RouteNumberColors.RouteNumber(2100, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorDkYellow, ColorBlack)),
    new RouteNumberColors.RouteNumber(2105, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorDkYellow, ColorBlack)),
    new RouteNumberColors.RouteNumber(2110, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(2200, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorRed, ColorWhite)),
    new RouteNumberColors.RouteNumber(2205, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorOrange, ColorBlack)),
    new RouteNumberColors.RouteNumber(2400, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorRed, ColorWhite)),
    new RouteNumberColors.RouteNumber(2405, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorDkYellow, ColorBlack)),
    new RouteNumberColors.RouteNumber(2410, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(2415, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorBlue, ColorWhite)),

    new RouteNumberColors.RouteNumber(2500, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_GRAVE, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorRed, ColorWhite)),
    new RouteNumberColors.RouteNumber(2505, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_GRAVE, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorRed, ColorWhite)),
    new RouteNumberColors.RouteNumber(2510, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_GRAVE, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorOrange, ColorBlack)),
    new RouteNumberColors.RouteNumber(2600, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(2605, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorGreen, ColorYellow)),
    new RouteNumberColors.RouteNumber(2610, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(2700, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_GRECT, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorWhite, ColorBlue)),
  
    new RouteNumberColors.RouteNumber(3000, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_HUN, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(3005, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_HUN, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorGreen, ColorWhite)),
    new RouteNumberColors.RouteNumber(3100, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(3105, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorGreen, ColorYellow)),
    new RouteNumberColors.RouteNumber(3110, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(3200, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ITA, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorGreen, ColorWhite)),
    new RouteNumberColors.RouteNumber(3205, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_INDENT_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(3210, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_INDENT_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(3215, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_INDENT_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(3220, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(3225, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ITA, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorGreen, ColorWhite)),
  
    new RouteNumberColors.RouteNumber(3500, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(3505, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorBlue, ColorWhite)),
    
    new RouteNumberColors.RouteNumber(4000, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorRed, ColorWhite)),
    new RouteNumberColors.RouteNumber(4005, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorYellow, ColorBlack)),
    new RouteNumberColors.RouteNumber(4010, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_HIGH, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(4105, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(4110, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_OVAL, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(4200, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorRed, ColorWhite)),
    new RouteNumberColors.RouteNumber(4205, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorDkYellow, ColorBlack)),
    new RouteNumberColors.RouteNumber(4300, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_INDENT_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(4305, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_INDENT_EDGE, ColorRed, ColorWhite)),
    new RouteNumberColors.RouteNumber(4310, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(4315, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(4320, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(4325, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE_YELLOW, ColorWhite, ColorBlack)),
    new RouteNumberColors.RouteNumber(4330, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorWhite, ColorBlack)),

    new RouteNumberColors.RouteNumber(4800, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_INDENT_EDGE, ColorRed, ColorWhite)),
    new RouteNumberColors.RouteNumber(4805, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_INDENT_EDGE, ColorBlue, ColorWhite)),
  
    new RouteNumberColors.RouteNumber(5000, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_INDENT_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(5005, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_ROUND_RECT, RouteNumberStyle.RouteNumberBorder.E_INDENT_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(5205, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(5210, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_RECT, RouteNumberStyle.RouteNumberBorder.E_EDGE, ColorWhite, ColorBlack)),

    new RouteNumberColors.RouteNumber(5400, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_USA_1, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorBlue, ColorWhite)),
    new RouteNumberColors.RouteNumber(5405, new RouteNumberStyle(RouteNumberStyle.RouteNumberShape.E_USA_2, RouteNumberStyle.RouteNumberBorder.E_BORDERLESS, ColorWhite, ColorBlack)),
  };

/**
 * Returns RouteNumberStyle object of route number type, or null if not found.
 */
public static RouteNumberStyle getRouteNumberStyle(int type)
  {
  // In this method the simple name RouteNumberColors resolves to the array field rather than the
  // class. Java picks a variable over a type when a name could mean either, which is why .length
  // works here. The scan is linear, so a lookup compares against up to all 69 entries.
  for (int i = 0; i < RouteNumberColors.length; i++)
    {
    // A match needs exact integer equality, with no range or nearest-value logic. For example,
    // 2101 finds nothing even though 2100 and 2105 both exist. A match returns the style object
    // stored in the table, so every lookup for the same type returns that same object.
    if (RouteNumberColors[i].type() == type)
      return  RouteNumberColors[i].style();
    }

  // This is reached for any type not in the table, including 0 and negative values. Callers must
  // handle null, because nothing here falls back to a default style.
  return null;
  }

/**
 * Pairs one type code with its style. Because the class is private and static, it serves only as a
 * row of the table and needs no instance of the outer class.
 */
private static class RouteNumber
  {
  /**
   * This field is written only by the constructor, and nothing in this class changes it or style
   * afterwards, so a row never changes once the table is built.
   */
  private int type;
  private RouteNumberStyle style;
  
  /**
   * Stores both arguments as given. A null style would be stored here, and getRouteNumberStyle
   * would then return null exactly as it does when the type is not found.
   */
  RouteNumber(int _type, RouteNumberStyle _style)
    {
    this.type = _type;
    this.style = _style;
    }

  /**
   * getRouteNumberStyle compares this value against the requested code.
   */
  public int type()
    {
    return type;
    }
  
  /**
   * Returns the stored reference rather than a copy, which is why all lookups for one type share a
   * single style object.
   */
  public RouteNumberStyle style()
    {
    return style;
    }

  }

}
