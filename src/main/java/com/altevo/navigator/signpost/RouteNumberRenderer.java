/*
 * Draws road-number shields onto an Android Canvas, or only measures them. drawRoadNumber scales
 * the shared margin and line-width fields by screen density, sizes a box around the number text,
 * looks up a RouteNumberStyle for the type and dispatches on its shape to one private helper. Each
 * helper first grows the caller's Rect in place to the shield's full bounds and then returns early
 * when calcSize is set, so measuring and drawing yield the same size. drawRoadNumber draws the
 * text after the shape, except for the bitmap signs and the bypass sign, whose helpers draw it
 * themselves.
 */
package com.altevo.navigator.signpost;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.altevo.navigator.R;

class RouteNumberRenderer 
{
  // When calcSize is set, only the resulting bounds are stored in cRect and nothing is drawn
  boolean drawRoadNumber(Resources res, Canvas cGraph, Paint paint, Rect cRect, String pRoadNumber, int routeNumberType, boolean calcSize, int pTextSize)
  {
    // The four shared metrics are recomputed from density on every call and truncated to whole
    // pixels; at density 1.5 they become border 3, margin 6, radius 7 and skew 10. The helpers
    // read these static fields, so they must be set before any helper runs.
    float scale = res.getDisplayMetrics().density;

    mBorderLineWidth = (int)(2.0f*scale);
    mTextMargin = (int)(4.0f*scale);
    mRoundRectRadius = (int)(5.0f*scale);
    mMarginSkew = (int)(7.0f*scale);
    
    // Works on a copy, so the text size, colour, style and alignment set here and in the helpers
    // leave the caller's Paint unchanged.
    Paint cM = new Paint(paint);
    Rect tRect = new Rect();

    cM.setTextSize(pTextSize);
    cM.getTextBounds(pRoadNumber, 0, pRoadNumber.length(), tRect);

    // True means the helper has already drawn the number; E_BYPASS and the five bitmap sign shapes
    // set it, and every other shape leaves it false so the text is drawn below.
    boolean picture = false;

    Rect tRect1 = new Rect();
    // The bounds of a single W set a minimum box, so a one-digit number still gets a shield at
    // least as wide and tall as that letter.
    cM.getTextBounds("W", 0, 1, tRect1);
    
    // The incoming cRect size is also a minimum: the box is the largest of the caller's size, the
    // number's text bounds and the W bounds.
    int width = cRect.width();
    int height = cRect.height();

    width = Math.max(width, tRect.width());
    height = Math.max(height, tRect.height());
    width = Math.max(width, tRect1.width());
    height = Math.max(height, tRect1.height());

    // Keeps the left edge, moves the top down by one text margin and applies the chosen size; left
    // 0, top 0, margin 8 and a 30x20 box give (0, 8, 30, 28).
    cRect.set(cRect.left, mTextMargin + cRect.top, cRect.left + width, mTextMargin + cRect.top + height);

    RouteNumberStyle style = RouteNumberColors.getRouteNumberStyle(routeNumberType);
    
    // For a type with no style the method returns false with cRect already resized and nothing
    // drawn.
    if (style == null)
      return false;

    // Now render the route number as specified by style
    switch (style.shape())
    {
      case E_RECT:
        drawRect(cGraph, cM, cRect, style, calcSize);
        picture = false;
        break;
      // Shares drawRect with E_RECT; drawRect checks the shape itself to choose rounded corners.
      case E_ROUND_RECT:
        drawRect(cGraph, cM, cRect, style, calcSize);
        picture = false;
        break;
      case E_BYPASS:
        drawBypass(res, cGraph, cM, cRect, pRoadNumber, calcSize);
        picture = true;
        break;
      case E_OVAL:
        drawOval(cGraph, cM, cRect, style, calcSize);
        picture = false;
        break;
      case E_GRAVE:
        drawSemiRoundRect(cGraph, cM, cRect, style, calcSize);
        picture = false;
        break;
      case E_USA_1:
      case E_USA_2:
      case E_CANADA_1:
      case E_CANADA_2:
      case E_CANADA_3:
        drawPictSign(res, cGraph, cM, cRect, style, pRoadNumber, calcSize);
        picture = true;
        break;
      case E_AUTOBAHN:
        drawAutobahn(cGraph, cM, cRect, style, true, calcSize);
        picture = false;
        break;
      // E_HIGH is the same hexagon without the white rounded frame.
      case E_HIGH:
        drawAutobahn(cGraph, cM, cRect, style, false, calcSize);
        picture = false;
        break;
      // E_GRECT is drawn exactly like E_AUTOBAHN.
      case E_GRECT:
        drawAutobahn(cGraph, cM, cRect, style, true, calcSize);
        picture = false;
        break;
      case E_HUN:
        drawOut(cGraph, cM, cRect, style, calcSize);
        picture = false;
        break;
      case E_ITA:
        drawAutostrada(cGraph, cM, cRect, style, calcSize);
        picture = false;
        break;
      // Shapes without a case, such as E_TRANSPARENT, keep the text box as their bounds and get
      // only the text.
      default:
        picture = false;
        break;
    }

    // In measuring mode the helper has already grown cRect to its final bounds, so no text is
    // drawn.
    if (calcSize)
      return true;

    if (!picture)
    {
      cM.setColor(style.textColor());
      cM.setStyle(Paint.Style.FILL);
      cM.setTextAlign(Paint.Align.CENTER);    
      cM.setStrokeWidth(0.0f);

      // Centred horizontally by Align.CENTER and vertically by treating the text bounds height as
      // the top-to-baseline distance: a 44-pixel box with 20-pixel text puts the baseline at
      // top+20+12, that is top+32.
      cGraph.drawText(pRoadNumber, (cRect.left + cRect.width() / 2), cRect.top + tRect.height() + (cRect.height() - tRect.height()) / 2, cM);
    }
    return true;      
  }
  //-------------------------------------------------------------------------------------------------------------------

  private void drawRect(Canvas cGraph, Paint cM, Rect cRect, RouteNumberStyle style, boolean calcSize)
  {
    // Grows cRect by the margins plus the room for any border, so the outline cannot overlap the
    // text; with margin 8 and border 4 a 30x20 box becomes 46x36 borderless and 54x44 with an
    // edge.
    switch (style.border())
    {
      case E_BORDERLESS:
        cRect.set(cRect.left, cRect.top, cRect.right + 2 * mTextMargin, cRect.bottom + 2 * mTextMargin);
        break;
      case E_EDGE_YELLOW:
      case E_EDGE:
        cRect.set(cRect.left, cRect.top, cRect.right + 2 * mTextMargin + 2 * mBorderLineWidth, cRect.bottom + 2 * mTextMargin + 2 * mBorderLineWidth);
        break;
      // Also moves left and top out by one border width and adds three on the right and bottom,
      // for four border widths of growth in each dimension.
      case E_INDENT_EDGE:
        cRect.set(cRect.left - mBorderLineWidth, cRect.top - mBorderLineWidth, 3 * mBorderLineWidth + cRect.right + 2 * mTextMargin, 3 * mBorderLineWidth + cRect.bottom + 2 * mTextMargin);
        break;
    }  

    if (calcSize)
      return;
            
    cM.setColor(style.backgroundColor());
    cM.setStyle(Paint.Style.FILL);

    if (style.shape() == RouteNumberStyle.RouteNumberShape.E_ROUND_RECT)
      cGraph.drawRoundRect(new RectF(cRect.left, cRect.top, cRect.right, cRect.bottom), mRoundRectRadius, mRoundRectRadius, cM); 
    else
      cGraph.drawRect(cRect, cM);

    // Only the three edged borders get an outline; E_BORDERLESS matches no case and keeps just the
    // fill.
    switch (style.border())
    {
      case E_EDGE_YELLOW:
      case E_EDGE:
      case E_INDENT_EDGE:
        Rect cr1 = new Rect();

        // A stroke is centred on its path, so insetting by half the line width keeps an edge
        // outline inside cRect; the indent outline is inset by one and a half widths, which leaves
        // a band of background outside it.
        if (style.border() == RouteNumberStyle.RouteNumberBorder.E_INDENT_EDGE)
        {
          cr1.set(cRect.left + mBorderLineWidth + mBorderLineWidth / 2, cRect.top + mBorderLineWidth + mBorderLineWidth / 2, cRect.right - 3 * mBorderLineWidth / 2, cRect.bottom - 3 * mBorderLineWidth / 2);
        }
        else
          cr1.set(cRect.left + mBorderLineWidth / 2, cRect.top + mBorderLineWidth / 2, cRect.right - mBorderLineWidth / 2, cRect.bottom - mBorderLineWidth / 2);

        // E_EDGE_YELLOW differs from E_EDGE only in the outline colour.
        if (style.border() == RouteNumberStyle.RouteNumberBorder.E_EDGE_YELLOW)
          cM.setColor(RouteNumberColors.ColorYellow);
        else
          cM.setColor(style.textColor());
          
        cM.setStrokeWidth(mBorderLineWidth);
        cM.setStyle(Paint.Style.STROKE);

        if (style.shape() == RouteNumberStyle.RouteNumberShape.E_ROUND_RECT)
          cGraph.drawRoundRect(new RectF(cr1.left, cr1.top, cr1.right, cr1.bottom), mRoundRectRadius, mRoundRectRadius, cM);
        else
          cGraph.drawRect(cr1, cM);
        break;
    }
    
  }
  //-------------------------------------------------------------------------------------------------------------------

  private void drawSemiRoundRect(Canvas cGraph, Paint cM, Rect cRect, RouteNumberStyle style, boolean calcSize)
  {
    // Used for E_GRAVE; every border other than E_BORDERLESS gets the same growth as an edge in
    // drawRect.
    switch (style.border())
    {
      case E_BORDERLESS:
        cRect.set(cRect.left, cRect.top, cRect.right + 2 * mTextMargin, cRect.bottom + 2 * mTextMargin);
        break;
      default:
        cRect.set(cRect.left, cRect.top, cRect.right + 2 * mTextMargin + 2 * mBorderLineWidth, cRect.bottom + 2 * mTextMargin + 2 * mBorderLineWidth);
        break;
    }
    
    if (calcSize)
      return;
    
    // With a border, the outer shape is filled in the text colour and an inner one in the
    // background colour, which leaves a frame in the text colour; borderless shields get only the
    // background shape.
    if (style.border() == RouteNumberStyle.RouteNumberBorder.E_BORDERLESS)
      cM.setColor(style.backgroundColor());
    else
      cM.setColor(style.textColor());
      
    cM.setStyle(Paint.Style.FILL);

    // A rounded rect overlaid with a plain rect over its lower half gives rounded top corners and
    // square bottom corners.
    cGraph.drawRoundRect(new RectF(cRect.left, cRect.top, cRect.right, cRect.bottom), mRoundRectRadius, mRoundRectRadius, cM);
    cGraph.drawRect(new Rect(cRect.left, cRect.top + cRect.height() / 2, cRect.right, cRect.bottom), cM);

    if (style.border() != RouteNumberStyle.RouteNumberBorder.E_BORDERLESS)
    {
      cM.setColor(style.backgroundColor());

      cGraph.drawRoundRect(new RectF(cRect.left + mBorderLineWidth, cRect.top + mBorderLineWidth, cRect.right - mBorderLineWidth, cRect.bottom - mBorderLineWidth), mRoundRectRadius, mRoundRectRadius, cM);
      // The inner square part starts at the middle of the inset box, so the inner shape also has
      // square bottom corners.
      cGraph.drawRect(new Rect(cRect.left + mBorderLineWidth, cRect.top + mBorderLineWidth + (cRect.height() - 2 * mBorderLineWidth) / 2, cRect.right - mBorderLineWidth, cRect.bottom - mBorderLineWidth), cM);      
    }
  }

  private void drawOval(Canvas cGraph, Paint cM, Rect cr, RouteNumberStyle style, boolean calcSize)
  {
    // cr.height() is read before set runs, so the width grows by the pre-growth height; with
    // margin 8 and border 4 a 30x20 box becomes 74 wide (30+20+16+8) and 44 high.
    cr.set(cr.left, cr.top, cr.right + cr.height() + 2 * mTextMargin + 2 * mBorderLineWidth, cr.bottom + 2 * mTextMargin + 2 * mBorderLineWidth);

    if (calcSize)
      return;
    
    cM.setColor(style.backgroundColor());
    cM.setStyle(Paint.Style.FILL);
      
    // A corner radius of half the height makes both ends semicircles, which gives a pill shape.
    cGraph.drawRoundRect(new RectF(cr.left, cr.top, cr.right, cr.bottom), cr.height() / 2, cr.height() / 2, cM);

    cM.setColor(style.textColor());
    cM.setStyle(Paint.Style.STROKE);
    cM.setStrokeWidth(mBorderLineWidth);

    cGraph.drawRoundRect(new RectF(cr.left + mBorderLineWidth / 2, cr.top + mBorderLineWidth / 2, cr.right - mBorderLineWidth / 2, cr.bottom - mBorderLineWidth / 2), cr.height() / 2, cr.height() / 2, cM);
  }
  //-------------------------------------------------------------------------------------------------------------------

  private void drawPictSign(Resources res, Canvas cGraph, Paint cM, Rect cRect, RouteNumberStyle style, String pRoadNumberText, boolean calcSize)
  {
    int pictureResourceId;
    int x_pict_offset = 0;
    int textPadding;
    int textSize;

    // Each sign shape picks its bitmap, a text size in dp and a vertical text shift; the shift is
    // added to the baseline, so negative values raise the number.
    switch (style.shape())
    {
      case E_USA_1:
        pictureResourceId = R.drawable.sp_usa1;
        textSize = 16;
        textPadding = 0;
        break;
      case E_USA_2:
        pictureResourceId = R.drawable.sp_usa2;
        textSize = 16;
        textPadding = 0;
        break;
      case E_CANADA_1:
        pictureResourceId = R.drawable.sp_can1;
        textSize = 12;
        textPadding = -2;
        break;
      case E_CANADA_2:
        pictureResourceId = R.drawable.sp_can2;
        textSize = 12;
        textPadding = -2;
        break;
      case E_CANADA_3:
        pictureResourceId = R.drawable.sp_can3;
        textSize = 12;
        textPadding = 2;
        break;
      // drawRoadNumber sends only the five shapes above here, so this branch leaves cRect
      // unchanged.
      default:
        return;
    }

    float scale = res.getDisplayMetrics().density;

    // Compound assignment narrows the scaled value back to int; at density 1.5 a size of 12
    // becomes 18 and a shift of -2 becomes -3.
    textSize *= scale;
    textPadding *= scale;

    Bitmap sign = BitmapFactory.decodeResource(res, pictureResourceId);
    
    // The shield size comes only from the bitmap, anchored at cRect's left and top; the text box
    // measured by drawRoadNumber is replaced.
    cRect.set(cRect.left, cRect.top, cRect.left + sign.getWidth(), cRect.top + sign.getHeight());

    if (calcSize)
      return;

    cGraph.drawBitmap(sign, cRect.left, cRect.top, cM);

    Rect cr1 = new Rect();
    // Text bounds are taken at the sign text size, so the vertical centering matches the drawn text.
    cM.setTextSize(textSize);
    cM.getTextBounds(pRoadNumberText, 0, pRoadNumberText.length(), cr1);

    cM.setColor(style.textColor());
    cM.setTextAlign(Paint.Align.CENTER);    
    cM.setStrokeWidth(0.0f);

    // Uses the same vertical centring rule as drawRoadNumber, applied to the bitmap height and
    // then shifted by textPadding; x_pict_offset is zero for every sign here.
    cGraph.drawText(pRoadNumberText, cRect.left + cRect.width() / 2 + x_pict_offset, cRect.top + cr1.height() + (cRect.height() - cr1.height()) / 2 + textPadding, cM);
  }

  private void drawBypass(Resources res, Canvas cGraph, Paint cM, Rect cRect, String pRoadNumberText, boolean calcSize)
  {
    float scale = res.getDisplayMetrics().density;

    // The bypass text size is fixed at 8 dp and does not depend on pTextSize.
    int textSize = (int)(8 * scale);

    // The height is replaced by three rows of textSize plus margin and two borders; at density 2
    // (text 16, margin 8, border 4) that is 3*24 + 8 = 80 pixels.
    cRect.set(cRect.left, cRect.top, cRect.right + 2 * mBorderLineWidth + 2 * mTextMargin, cRect.top + 3 * (textSize + mTextMargin) + 2 * mBorderLineWidth);

    if (calcSize)
      return;

    cM.setColor(RouteNumberColors.ColorWhite);
    cM.setStyle(Paint.Style.FILL);
      cGraph.drawRect(cRect.left, cRect.top, cRect.right, cRect.bottom, cM);

    cM.setColor(RouteNumberColors.ColorGreen);
    // The green band fills the middle row; at density 2 it runs from top+28 to top+52.
    cGraph.drawRect(cRect.left + mBorderLineWidth, cRect.top + mBorderLineWidth + textSize + mTextMargin, cRect.right - mBorderLineWidth, cRect.top + mBorderLineWidth + 2 * (textSize + mTextMargin), cM);

    Rect cr1 = new Rect(cRect.left + mBorderLineWidth / 2, cRect.top + mBorderLineWidth / 2, cRect.right - mBorderLineWidth / 2, cRect.bottom - mBorderLineWidth / 2);
    
    cM.setColor(RouteNumberColors.ColorBlack);
    cM.setStrokeWidth(mBorderLineWidth);
    cM.setStyle(Paint.Style.STROKE);
    cGraph.drawRect(cr1.left, cr1.top, cr1.right, cr1.bottom, cM);

    cM.setColor(RouteNumberColors.ColorBlack);
    cM.setTextAlign(Paint.Align.CENTER);    
    
    cM.setTextSize(textSize);
    cM.setStrokeWidth(1.0f);

    // The baseline sits one border and one margin above the bottom, which puts the number in the
    // lowest row; the paint is still in STROKE style from the outline, with width 1.
    cGraph.drawText(pRoadNumberText, cRect.left + cRect.width() / 2, cRect.bottom - mBorderLineWidth - mTextMargin, cM);
  }

  private void drawAutobahn(Canvas cGraph, Paint cM, Rect cRect, RouteNumberStyle style, boolean draw_border, boolean calcSize)
  {
    Rect cr1;
   
    // With a border, cRect grows by two pixels, two border widths and two skews, and cr1 is the
    // area inside the frame where the hexagon goes; without a border the border terms are dropped.
    if (draw_border)
    {
      cRect.set(cRect.left, cRect.top, cRect.right + 2 + 2 * mBorderLineWidth + 2 * mMarginSkew, 
          cRect.bottom + 2 + 2 * mBorderLineWidth + 2 * mMarginSkew);
      cr1 = new Rect(cRect.left + 1 + mBorderLineWidth, cRect.top + 1 + mBorderLineWidth, 
              cRect.right - 1 - mBorderLineWidth, cRect.bottom - 1 - mBorderLineWidth);
    }
    else
    {
      cRect.set(cRect.left, cRect.top, cRect.right + 2 + 2 * mMarginSkew, 
          cRect.bottom + 2 + 2 * mMarginSkew);
      cr1 = new Rect(cRect.left + 1, cRect.top + 1, 
              cRect.right - 1, cRect.bottom - 1);
    }

    if (calcSize)
      return;
    
    if (draw_border)
    {
      cM.setColor(RouteNumberColors.ColorWhite);  
      cM.setStyle(Paint.Style.FILL);
      cGraph.drawRoundRect(new RectF(cRect.left, cRect.top, cRect.right, cRect.bottom), mRoundRectRadius, mRoundRectRadius, cM); 

      Rect cr = new Rect(cRect.left + mBorderLineWidth / 2, cRect.top + mBorderLineWidth / 2, cRect.right - mBorderLineWidth / 2, cRect.bottom - mBorderLineWidth / 2);        
      
      cM.setColor(RouteNumberColors.ColorBlack);
      cM.setStrokeWidth(mBorderLineWidth);
      cM.setStyle(Paint.Style.STROKE);
      cGraph.drawRoundRect(new RectF(cr.left, cr.top, cr.right, cr.bottom), mRoundRectRadius, mRoundRectRadius, cM);
    }

    Path cp = new Path();

    cM.setColor(style.backgroundColor());
    cM.setStyle(Paint.Style.FILL);
    
    // The hexagon has vertices at the middle of cr1's top and bottom edges and has vertical sides,
    // and each sloped edge drops mMarginSkew pixels over half the width.
    cp.moveTo(cr1.left + cr1.width() / 2, cr1.top + 1);
    cp.lineTo(cr1.right - 1, cr1.top + mMarginSkew);
    cp.lineTo(cr1.right - 1, cr1.bottom - mMarginSkew);
    cp.lineTo(cr1.left + cr1.width() / 2, cr1.bottom - 1);
    cp.lineTo(cr1.left + 1, cr1.bottom - mMarginSkew);
    cp.lineTo(cr1.left + 1, cr1.top + mMarginSkew);
    cp.lineTo(cr1.left + cr1.width() / 2, cr1.top + 1);

    cGraph.drawPath(cp, cM);
  }

  private void drawAutostrada(Canvas cGraph, Paint cM, Rect cRect, RouteNumberStyle style, boolean calcSize)
  {
    // Grows cRect exactly as the bordered autobahn does, but draws no frame, and the whole grown
    // rect is filled.
    cRect.set(cRect.left, cRect.top, cRect.right + 2 * mBorderLineWidth + 2 * mMarginSkew + 2, 
        cRect.bottom + 2 * mBorderLineWidth + 2 * mMarginSkew + 2);
    
    if (calcSize)
      return;

    //Draw background
    cM.setColor(style.backgroundColor());
    cM.setStyle(Paint.Style.FILL);
    cGraph.drawRect(cRect, cM);

    Path cp = new Path();

    cM.setColor(style.textColor());
    cM.setStyle(Paint.Style.STROKE);
    // Stroke width 0 is Android's hairline, one pixel wide at any density.
    cM.setStrokeWidth(0.0f);

    // Traces eight points, one at the middle of each edge and one mMarginSkew in from each corner
    // along both axes, all one pixel inside cRect.
    cp.moveTo(cRect.left + cRect.width() / 2, cRect.top + 1);
    cp.lineTo(cRect.right - mMarginSkew - 1, cRect.top + mMarginSkew + 1);
    cp.lineTo(cRect.right - 1, cRect.top + cRect.height() / 2);
    cp.lineTo(cRect.right - mMarginSkew - 1, cRect.bottom - mMarginSkew - 1);
    cp.lineTo(cRect.left + cRect.width() / 2, cRect.bottom - 1);
    cp.lineTo(cRect.left + mMarginSkew + 1, cRect.bottom - mMarginSkew - 1);
    cp.lineTo(cRect.left + 1, cRect.top + cRect.height() / 2);
    cp.lineTo(cRect.left + mMarginSkew + 1, cRect.top + mMarginSkew + 1);
    cp.lineTo(cRect.left + cRect.width() / 2, cRect.top + 1);

    cGraph.drawPath(cp, cM);
  }
  
  private void drawOut(Canvas cGraph, Paint cM, Rect cRect, RouteNumberStyle style, boolean calcSize)
  {
    // The height gains an extra 20 pixels and the fill stops 10 pixels above the bottom; unlike
    // the margins, these two values are raw pixels, not scaled by density.
    cRect.set(cRect.left, cRect.top, cRect.right + 2 * mTextMargin, cRect.bottom + 2 * mTextMargin + 20);
    
    if (calcSize)
      return;
    
    cM.setColor(style.backgroundColor());
    cM.setStyle(Paint.Style.FILL);
    
    cGraph.drawRect(new Rect(cRect.left, cRect.top, cRect.right, cRect.bottom - 10), cM);
    cGraph.drawOval(new RectF(cRect.left, cRect.bottom, cRect.right, cRect.bottom - 20), cM);
  }

  //-------------------------------------------------------------------------------------------------------------------
  private static int mBorderLineWidth = 2;
  /**
   * These starting values hold only until drawRoadNumber overwrites all four with density-scaled
   * pixels; being static, they are shared by every renderer instance.
   */
  private static int mTextMargin = 4;
  private static int mRoundRectRadius = 5;
  private static int mMarginSkew = 7;
}
