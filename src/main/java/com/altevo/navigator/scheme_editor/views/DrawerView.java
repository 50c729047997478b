/*
 * Draws a preview of one style descriptor, choosing the branch by the ordinal of drawer.type. The
 * branches are a two-colour band, a line strip clipped to twice the line width, a patterned area
 * with a border, an "Ab" label with an optional box, bubble or outline, a star bitmap, or an icon
 * read from the data directory. drawPattern fills a rectangle from a vector, raster or named
 * pattern. Every colour is looked up as an index into drawer.getValues() and forced opaque. One
 * paint serves all drawing, so each branch sets the style and colour it needs, and settings such
 * as stroke width can carry over between calls.
 */
package com.altevo.navigator.scheme_editor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.scheme_editor.drawers.AreaDrawer;
import com.altevo.navigator.scheme_editor.drawers.Drawer;
import com.altevo.navigator.scheme_editor.drawers.IconDrawer;
import com.altevo.navigator.scheme_editor.drawers.LineDrawer;
import com.altevo.navigator.scheme_editor.drawers.MarkDrawer;
import com.altevo.navigator.scheme_editor.drawers.OverDrawer;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer.Surrounding;
import com.altevo.navigator.scheme_editor.shapes.Box;
import com.altevo.navigator.scheme_editor.shapes.Circle;
import com.altevo.navigator.scheme_editor.shapes.CorePattern;
import com.altevo.navigator.scheme_editor.shapes.Line;
import com.altevo.navigator.scheme_editor.shapes.Pattern;
import com.altevo.navigator.scheme_editor.shapes.RasterPattern;
import com.altevo.navigator.scheme_editor.shapes.Shape;
import com.altevo.navigator.scheme_editor.shapes.VectorPattern;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Vector;

import unnamed.ImageUtils;

/**
 * Previews one style Drawer at doubled scale. setPattern and setSurrounding switch on override
 * mode, which replaces the descriptor's own pattern or label shape. None of the setters redraw;
 * the caller must invalidate.
 */
public class DrawerView extends View {
    /**
     * This rectangle is reused on every frame. onDraw resets it to the full view, and each branch
     * then narrows it in place.
     */
    public final Rect drawBounds = new Rect();
    public final Paint paint = new Paint();

    public Drawer drawer;
    public Pattern pattern;
    public Surrounding surrounding;
    /**
     * One flag covers both overrides. After setPattern, a surrounding stored earlier applies again
     * as well, and the reverse.
     */
    public boolean overrideActive;

    public DrawerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Multiplies by the display density and rounds. For example, 4 dp at density 2.0 gives 8 px.
     */
    public final int dpToPx(int dp)
    {
        float scaledDensity = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * scaledDensity);
    }

    /**
     * Centres the star resource in bounds at the computed scale, using only the width and height
     * of bounds. If decoding returns null, a black cross is drawn over the whole view instead.
     */
    public final void drawStarIcon(Canvas canvas, Rect bounds)
    {
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_roadparams_star);

        if (image != null) {
            Matrix mat = new Matrix();

            // Base scale is 1.25. For type 7, MarkDrawer.width acts as a percentage, so a scale of
            // 80 gives 1.25 × 0.8 = 1.0.
            float scale = 1.25f;
            if (drawer != null) {
                switch (drawer.type) {
                    case Mark:
                        scale *= ((MarkDrawer) drawer).width / 100.0f;
                        break;
                }
            }

            mat.postScale(scale, scale);
            // Centring example: with bounds 100 wide, a 40 px image at scale 1.25 is 50 px wide,
            // so it shifts right by 25.
            mat.postTranslate((bounds.width() - image.getWidth()*scale)/2, (bounds.height() - image.getHeight()*scale)/2);
            canvas.drawBitmap(image, mat, paint);
        }
        else {
            paint.setColor(Color.BLACK);
            canvas.drawLine(0, 0, getWidth(), getHeight(), paint);
            canvas.drawLine(getWidth(), 0, 0, getHeight(), paint);
        }
    }

    /**
     * Fills bounds with the given pattern, or with this.pattern in override mode. The ordinal of
     * pattern.type selects vector (0), raster (1) or named style (2). Any other ordinal, or a null
     * pattern, draws nothing. Colours are indices into drawer.getValues(), so drawer must be set.
     */
    public final void drawPattern(Canvas canvas, Rect bounds, Pattern pattern )
    {
        // override active pattern
        if (this.pattern != null && overrideActive) {
            pattern = this.pattern;
        }

        if (pattern != null) {
            int cols = pattern.width;
            int rows = pattern.height;

            int codedType = pattern.type.ordinal();

            switch(codedType) {
                // Vector pattern. It starts with a solid fill in colour index 1. The shape list is
                // then stamped repeatedly along the horizontal centre line, and each copy is
                // rotated 90 degrees about its own anchor. Shape coordinates are doubled, but the
                // circle radius is not.
                case 0:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(drawer.getValues()[1] | 0xff000000);
                    canvas.drawRect(bounds, paint);

                    // Stamps step by twice pattern.height and run from one bounds width left of
                    // the centre to one width right of it. With width 100 and height 8, x takes
                    // the values -100, -84, …, 92, which is 13 stamps.
                    for (int x = -bounds.width(); x <= bounds.width(); x += rows * 2) {
                        // save and restore keep the translate and rotate of one stamp from adding
                        // onto the next.
                        canvas.save();

                        canvas.translate(bounds.exactCenterX() + x, bounds.exactCenterY());
                        canvas.rotate(90);

                        Vector<Shape> itemList = ((VectorPattern) pattern).shapes;
                        for (Shape aItemList : itemList) {
                            // The shape kind is chosen by ordinal: 0 is a circle, 1 a line, 2 a
                            // box. Other ordinals are skipped.
                            switch (aItemList.type.ordinal()) {
                                case 1: {
                                    Line line = (Line) aItemList;
                                    // Stroke width is set on the shared paint and stays in effect
                                    // for everything drawn afterwards, including the borders and
                                    // frame lines in onDraw.
                                    paint.setStrokeWidth(line.strokeWidth);
                                    paint.setColor(drawer.getValues()[line.color] | 0xff000000);
                                    canvas.drawLine(line.startX * 2, line.startY * 2, line.endX * 2, line.endY * 2, paint);
                                    break;
                                }
                                case 2: {
                                    Box rect = (Box) aItemList;
                                    paint.setColor(drawer.getValues()[rect.color] | 0xff000000);
                                    canvas.drawRect(rect.left * 2, rect.top * 2, rect.right * 2, rect.bottom * 2, paint);
                                    break;
                                }
                                case 0: {
                                    Circle circle = (Circle) aItemList;
                                    paint.setColor(drawer.getValues()[circle.color] | 0xff000000);
                                    canvas.drawCircle(circle.centerX * 2, circle.centerY * 2, circle.radius, paint);
                                    break;
                                }
                            }
                        }

                        canvas.restore();
                    }
                    break;

                // Raster pattern. pixels is indexed [column][row], and each entry is a colour
                // index. It is copied into a row-major buffer, so with cols 4, pix[1][2] lands at
                // buf[2*4+1] = 9.
                case 1:
                    int[][] pix = ((RasterPattern) pattern).pixels;
                    int[] buf = new int[cols * rows];

                    for (int i = 0; i < cols; i++)
                        for (int j = 0; j < rows; j++) {
                            int offset = pix[i][j];
                            buf[j * cols + i] = drawer.getValues()[offset] | 0xff000000;
                        }
                    Bitmap patternBm = Bitmap.createBitmap(buf, cols, rows, Bitmap.Config.ARGB_8888);
                    // Tiles are drawn at double size and stepped by cols*2 and rows*2, so they
                    // meet edge to edge. With cols 4 and width 100, columns start at 0, 8, …, 96,
                    // and rows start from bounds.top.
                    for (int x = 0; x < bounds.width(); x += cols * 2)
                        for (int y = 0; y <= bounds.height(); y += rows * 2) {
                            Matrix mat = new Matrix();
                            float scale = 2.0f;
                            mat.postScale(scale, scale);
                            mat.postTranslate(x, bounds.top + y);
                            canvas.drawBitmap(patternBm, mat, paint);
                        }
                    break;

                // Named style. "solid" fills with colour index 1 fully opaque. "25percent",
                // "50percent" and "75percent" use its RGB with alpha 64, 128 and 192. Any other
                // name draws nothing.
                case 2:
                    String name = ((CorePattern) pattern).style;

                    // The channels are split out because Color.argb takes them separately
                    // alongside the new alpha.
                    int r = (drawer.getValues()[1] >> 16) & 0xff;
                    int g = (drawer.getValues()[1] >> 8) & 0xff;
                    int b = drawer.getValues()[1] & 0xff;
                    paint.setStyle(Paint.Style.FILL);

                    if (name.compareTo("solid") == 0) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor((drawer.getValues()[1] ) | 0xff000000);
                        canvas.drawRect(bounds, paint);
                    } else if (name.compareTo("25percent") == 0) {
                        paint.setColor(Color.argb(64, r, g, b));
                        canvas.drawRect(bounds, paint);
                    } else if (name.compareTo("50percent") == 0) {
                        paint.setColor(Color.argb(128, r, g, b));
                        canvas.drawRect(bounds, paint);
                    } else if (name.compareTo("75percent") == 0) {
                        paint.setColor(Color.argb(192, r, g, b));
                        canvas.drawRect(bounds, paint);
                    }
                    break;
            }
        }
    }

    /**
     * Nothing is drawn in the layout editor or while no drawer is set.
     */
    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!isInEditMode()) {
            int h = getHeight();
            int w = getWidth();

            if (drawer != null) {
                Rect b = drawBounds;
                b.set(0, 0, w, h);

                // Branches by ordinal: 0 is the two-band fill, 1 and 6 the star, 2 the icon file,
                // 3 the line strip, 4 the area and 5 the text label. Other ordinals draw nothing.
                switch (drawer.type.ordinal()) {
                    case 0: {
                        OverDrawer OverDrawer = (OverDrawer) drawer;

                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(OverDrawer.horizonColor | 0xff000000);

                        canvas.drawRect(b, paint);

                        // The top quarter keeps the horizon colour and the rest is painted in the background colour.
                        // With h = 80, the band is 20 px.
                        b.top += b.height() / 4;

                        paint.setColor(OverDrawer.backgroundColor | 0xff000000);
                        canvas.drawRect(b, paint);

                        paint.setShader(null);
                        break;
                    }
                    case 3: {
                        LineDrawer LineDrawer = (LineDrawer) drawer;

                        // The margin centres a strip 2*width tall. With h = 80 and width 10, the
                        // margin is 30 and the strip spans 30 to 50. If 2*width exceeds the
                        // height, the margin is negative and the strip grows past the view.
                        int margin = (b.height() - 2 * LineDrawer.width) / 2;
                        b.top += margin;
                        b.bottom -= margin;
                        // Clipping keeps the pattern stamps, which spread a full width either side
                        // of centre, inside the strip.
                        canvas.clipRect(b);

                        drawPattern(canvas, b, LineDrawer.pattern);

                        // The lower frame line sits at bottom - 1 so that it falls inside the
                        // clip, whose bottom edge is exclusive.
                        paint.setColor(LineDrawer.frameColor | 0xff000000);
                        canvas.drawLine(b.left, b.top, b.right, b.top, paint);
                        canvas.drawLine(b.left, b.bottom - 1, b.right, b.bottom - 1, paint);

                        break;
                    }
                    case 4: {
                        AreaDrawer AreaDrawer = (AreaDrawer) drawer;

                        drawPattern(canvas, b, AreaDrawer.pattern);

                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(AreaDrawer.borderColor | 0xff000000);
                        // right - 1 and bottom - 1 keep the stroked border inside the view.
                        canvas.drawRect(b.left, b.top, b.right - 1, b.bottom - 1, paint);
                        break;
                    }
                    case 5: {
                        TextDrawer TextLoc = (TextDrawer) drawer;
                        Surrounding shape = TextLoc.surrounding;
                        // color fills the box or bubble and the outline copies, while fontColor is
                        // used for the text itself.
                        int color = TextLoc.fillColor | 0xff000000;
                        // outline is in 1/32 units: 128 gives 4.
                        int outline = TextLoc.outline / 32;

                        // In override mode the chosen surrounding replaces the descriptor's own,
                        // and outline is fixed at 4. The fill becomes white when
                        // ImageUtils.averageChannel of the opaque font colour is below 128, and
                        // black otherwise.
                        if (surrounding != null && overrideActive) {
                            shape = surrounding;
                            outline = 4;

                            if ( ImageUtils.averageChannel((int)(0xff000000L | TextLoc.fontColor)) < 128 )
                                color = 0xffffffff;
                            else
                                color = 0xff000000;
                        }

                        String str = "Ab";
                        paint.setTextAlign(Paint.Align.CENTER);
                        // The font size is doubled to match the preview scale used elsewhere in
                        // this view.
                        paint.setTextSize(TextLoc.fontSize * 2);

                        Rect r = new Rect();
                        paint.getTextBounds(str, 0, str.length(), r);
                        // Shrinks b to the text box, centered. diffX/16 and diffY/16 widen it
                        // symmetrically, plus 2 px of padding. With w = 100, text 40 wide and
                        // diffX = 32, left is 26 and right is 74.
                        b.left += (w - r.width()) / 2 - TextLoc.diffX / 16 - 2;
                        b.right -= (w - r.width()) / 2 - TextLoc.diffX / 16 - 2;
                        b.top += (h - r.height()) / 2 - TextLoc.diffY / 16 - 2;
                        b.bottom -= (h - r.height()) / 2 - TextLoc.diffY / 16 - 2;

                        if (shape == Surrounding.Box || shape == Surrounding.Bubble3D) {

                            // The path runs clockwise from the top-left corner, so the bubble
                            // pointer is inserted along the bottom edge while moving right to
                            // left.
                            Path path = new Path();
                            path.moveTo(b.left, b.top);
                            path.lineTo(b.right, b.top);
                            path.lineTo(b.right, b.bottom);

                            if (shape == Surrounding.Bubble3D) {
                                // bubble shape
                                path.lineTo((b.left + b.right) / 2 + dpToPx(2), b.bottom);
                                path.lineTo((b.left + b.right) / 2, b.bottom + dpToPx(4));
                                path.lineTo((b.left + b.right) / 2 - dpToPx(2), b.bottom);
                            }

                            path.lineTo(b.left, b.bottom);
                            path.lineTo(b.left, b.top);

                            // The path is filled first and then stroked, so the border colour lies
                            // on top of the fill.
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(color);
                            canvas.drawPath(path, paint);

                            paint.setStyle(Paint.Style.STROKE);
                            paint.setColor(TextLoc.borderColor | 0xff000000);
                            canvas.drawPath(path, paint);
                        }

                        // The outline is made by drawing the text repeatedly at offsets from
                        // -outline to outline in steps of 2, skipping any offset where i or j is
                        // 0. With outline 4 that gives 16 copies at ±2 and ±4 on each axis. An
                        // outline of 0 or less draws none.
                        if (shape == Surrounding.Outline && outline > 0) {
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(color);

                            for (int i = -outline; i <= outline; i += 2)
                                for (int j = -outline; j <= outline; j += 2) {
                                    if (i != 0 && j != 0) {
                                        // drawText takes a baseline. (r.height() + h) / 2 roughly
                                        // centres the glyph box, so with h = 80 and a text height
                                        // of 30 the baseline is at 55.
                                        canvas.drawText(str, (w / 2) + i, ((r.height() + h) / 2) + j, paint);
                                    }
                                }
                        }

                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(TextLoc.fontColor | 0xff000000);
                        canvas.drawText(str, w / 2, (r.height() + h) / 2, paint);

                        // cx to cx1 spans the text width centred on w/2. cy lies 2 px below the
                        // baseline, for the underline, while the strike-out is drawn at
                        // mid-height.
                        int cx = (w - r.width()) / 2;
                        int cx1 = (w + r.width()) / 2;
                        int cy = (r.height() + h + 4) / 2;

                        if (TextLoc.strikeout) {
                            canvas.drawLine(cx, h / 2, cx1, h / 2, paint);
                        }
                        if (TextLoc.underline) {
                            canvas.drawLine(cx, cy, cx1, cy, paint);
                        }
                        break;
                    }
                    case 1:
                    case 6:
                        drawStarIcon(canvas, b);
                        break;

                    case 2: {
                        IconDrawer IconLoc = (IconDrawer) drawer;
                        // The icon file is read from images/poi.mca under the installation's data
                        // directory. It is scaled by width/32 on top of 1.25, so width 32 gives
                        // 1.25 and width 64 gives 2.5.
                        File st = NavigatorApplication.instance.getInstallation().getDataDir();
                        String iconPath = st.getPath() + "/images/poi.mca/" + IconLoc.iconName;
                        byte[] pngData = Core.readFile(iconPath);
                        ByteArrayInputStream pngStream = new ByteArrayInputStream(pngData);
                        Bitmap image = BitmapFactory.decodeStream(pngStream);

                        if (image != null) {
                            Matrix mat = new Matrix();

                            float scale = 1.25f;
                            if (drawer != null) {
                                scale *= ((IconDrawer) drawer).width / 32.0f;
                            }

                            mat.postScale(scale, scale);
                            mat.postTranslate((b.width() - image.getWidth() * scale) / 2, (b.height() - image.getHeight() * scale) / 2);
                            canvas.drawBitmap(image, mat, paint);
                        } else {
                            paint.setColor(Color.BLACK);
                            canvas.drawLine(0, 0, getWidth(), getHeight(), paint);
                            canvas.drawLine(getWidth(), 0, 0, getHeight(), paint);
                        }

                        break;
                    }
                }
            }
        }
    }

    /**
     * Clears override mode, so a new descriptor first shows its own pattern and surrounding. The
     * stored override values are kept and return with the next setPattern or setSurrounding call.
     */
    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
        overrideActive = false;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
        overrideActive = true;
    }

    public void setSurrounding(Surrounding surrounding) {
        this.surrounding = surrounding;
        overrideActive = true;
    }
}
