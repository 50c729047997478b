/*
 * Describes how a route number shield looks: a shape, a border, and background and text colours as
 * int values, all set only by the constructor. RouteNumberRenderer picks its drawing routine from
 * shape() and its padding and outline from border().
 */
package com.altevo.navigator.signpost;

public class RouteNumberStyle 
{
  public enum RouteNumberShape
  {
    /**
     * The renderer has no case for this shape, so it draws only the number text.
     */
    E_TRANSPARENT,
    E_RECT,
    E_ROUND_RECT,
    E_BYPASS,
    E_GRAVE,
    E_CANADA_1,
    E_CANADA_2,
    E_CANADA_3,
    E_AUTOBAHN,
    E_GRECT,
    E_HUN,
    E_ITA,
    E_HIGH,
    E_OVAL,
    E_USA_1,
    E_USA_2
  }

  public enum RouteNumberBorder
  {
    E_BORDERLESS,
    E_EDGE,
    E_EDGE_YELLOW,
    E_INDENT_EDGE
  }

  public RouteNumberStyle(RouteNumberShape shape, RouteNumberBorder border, int backgroundColor, int textColor)
  {
    mShape = shape;
    mBorder = border;
    mBackgroundColor = backgroundColor;
    mTextColor = textColor;
  }

  public int backgroundColor()
  {
    return mBackgroundColor;
  }

  public RouteNumberBorder border()
  {
    return mBorder;
  }

  public RouteNumberShape shape()
  {
    return mShape;
  }

  public int textColor()
  {
    return mTextColor;
  }

  private RouteNumberShape mShape;
  private RouteNumberBorder mBorder;
  private int mBackgroundColor;
  private int mTextColor;
}
